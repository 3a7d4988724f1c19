package com.garnenix.birthday.videomaker.model;

/**
 * One video of the feed: its title and the URLs of its thumbnail and MP4.
 */
public class VideoModel {
    private String title;
    private String thumbnail;
    private String video;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo() {
        return video;
    }
}
