package com.garnenix.birthdayvideomaker.musicanim.interfaces;

import java.io.File;

/**
 * Implemented by the screen that hosts a recording view: it is told the progress in percent, then
 * the finished video file.
 */
public interface Interfaceclass {
    void onframecapture(int percent);

    void onframecapture(File file);
}
