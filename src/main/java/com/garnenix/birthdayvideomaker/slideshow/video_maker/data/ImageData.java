package com.garnenix.birthdayvideomaker.slideshow.video_maker.data;

/**
 * One picked photo of the slideshow.
 */
public class ImageData {
    /**
     * How many times the photo is in the current selection.
     */
    public int imageCount = 0;
    /** The photo's file. */
    public String imagePath;

    public ImageData(String imagePath) {
        this.imagePath = imagePath;
    }
}
