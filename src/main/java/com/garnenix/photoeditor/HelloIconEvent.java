/*
 * Icon handler whose three touch callbacks are all empty, so touches on its icon have no effect.
 */
package com.garnenix.photoeditor;

import android.view.MotionEvent;

public class HelloIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
