/*
 * Callbacks for the down, move and up phases of a touch, each given the StickerView and its
 * MotionEvent.
 */
package com.garnenix.photoeditor;

import android.view.MotionEvent;

public interface StickerIconEvent {

    public void onActionDown(StickerView stickerView, MotionEvent event);

    public void onActionMove(StickerView stickerView, MotionEvent event);

    public void onActionUp(StickerView stickerView, MotionEvent event);
}
