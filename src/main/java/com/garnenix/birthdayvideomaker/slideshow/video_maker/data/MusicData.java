package com.garnenix.birthdayvideomaker.slideshow.video_maker.data;

/**
 * A music track: its file path, its length in milliseconds and its title.
 */
public class MusicData {
    public String track_data;
    public long track_duration;
    public String track_Title;
}
