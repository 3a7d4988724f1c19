/*
 * Extends the platform video view so start and pause, once the base view has handled them, notify
 * an optional listener; without one they act as in the base view.
 */
package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when it starts and pauses playing.
 */
public class MyVideoView extends VideoView {

    public interface PlayPauseListner {
        void onVideoPlay();

        void onVideoPause();
    }

    private PlayPauseListner listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // The base call runs first, so the listener hears of playback only after the view has
        // acted on it.
        super.start();
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }
}
