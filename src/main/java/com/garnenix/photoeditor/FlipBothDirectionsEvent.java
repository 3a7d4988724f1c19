/*
 * Supplies flip direction value 3 to the AbstractFlipEvent base.
 */
package com.garnenix.photoeditor;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 3;
    }
}
