/*
 * Supplies flip direction value 2 to the AbstractFlipEvent base.
 */
package com.garnenix.photoeditor;

public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_VERTICALLY;
    }

}
