/*
 * A plain holder with one getter and setter per field; no value is checked or derived.
 */
package com.garnenix.birthday.videomaker.model;

/**
 * A song of the device: its media store id, length in milliseconds, file and name.
 */
public class SongsModel {
    private int song_id;
    /**
     * Constants.getDuration formats such a millisecond count as m:ss.
     */
    private int duration;
    private String fullpath;
    private String song_name;

    public int getSong_id() {
        return song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }
}
