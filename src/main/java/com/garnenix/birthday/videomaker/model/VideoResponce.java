/*
 * Gson form of the videos and search replies; "msg" holds the VideoModel list.
 */
package com.garnenix.birthday.videomaker.model;

import java.util.List;

public class VideoResponce {
    private List<VideoModel> msg;

    public List<VideoModel> getMsg() {
        return msg;
    }
}
