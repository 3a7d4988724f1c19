/*
 * Callback for a tapped adapter item, identified by its position.
 */
package com.garnenix.birthdayvideomaker;

public interface onItemClick {
    void onAdapterItemClick(int position);
}
