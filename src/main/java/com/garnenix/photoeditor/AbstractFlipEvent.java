/*
 * Flips the current sticker when the finger lifts from its icon, in the direction the subclass
 * gives (StickerView.FLIP_HORIZONTALLY, FLIP_VERTICALLY or both).
 */
package com.garnenix.photoeditor;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    protected abstract int getFlipDirection();
}
