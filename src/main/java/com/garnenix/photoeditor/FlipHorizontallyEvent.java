/*
 * Supplies flip direction value 1 to the AbstractFlipEvent base.
 */
package com.garnenix.photoeditor;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_HORIZONTALLY;
    }

}
