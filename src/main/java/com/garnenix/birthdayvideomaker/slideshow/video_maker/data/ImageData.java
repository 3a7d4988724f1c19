package com.garnenix.birthdayvideomaker.slideshow.video_maker.data;

/**
 * One picked photo of the slideshow.
 */
public class ImageData {
    /**
     * How many times the photo is in the current selection.
     */
    public int imageCount = 0;
}
