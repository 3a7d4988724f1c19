/*
 * Deletes a sticker from its icon: press and move do nothing, and on release it calls
 * removeCurrentSticker, so deletion happens only when the finger lifts.
 */
package com.garnenix.photoeditor;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
