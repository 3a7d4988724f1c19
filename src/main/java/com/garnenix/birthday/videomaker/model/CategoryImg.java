package com.garnenix.birthday.videomaker.model;

/**
 * One entry of the category strip: its name and the URL of its picture.
 */
public class CategoryImg {
    private String category;
    private String image;

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }
}
