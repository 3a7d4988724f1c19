/*
 * Holds three Bitmap references in one eagerly built instance so that screens can hand images to
 * each other. Each getter returns whatever reference was last set, or null if nothing was set. The
 * bitmaps are not copied, and access is not synchronized.
 */
package com.garnenix.photoeditor;

import android.graphics.Bitmap;

public class DataPassingSingelton {
    /**
     * Created when the class loads, so getInstance always returns the same object.
     */
    private static final DataPassingSingelton ourInstance = new DataPassingSingelton();

    public static DataPassingSingelton getInstance() {
        return ourInstance;
    }

    private DataPassingSingelton() {
    }

    private Bitmap Image;

    public Bitmap getImage() {
        return Image;
    }

    public void setImage(Bitmap image) {
        Image = image;
    }

    private Bitmap Image2;

    public Bitmap getImage2() {
        return Image2;
    }

    public void setImage2(Bitmap image2) {
        Image2 = image2;
    }
    private Bitmap BGImage;

    public Bitmap getBGImage() {
        return BGImage;
    }

    public void setBGImage(Bitmap BGImage) {
        this.BGImage = BGImage;
    }

}
