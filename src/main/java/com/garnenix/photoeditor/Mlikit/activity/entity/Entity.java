package com.garnenix.photoeditor.Mlikit.activity.entity;

/**
 * One background of the background-change grid, and whether it is selected.
 */
public class Entity {
    private final int resourceId;
    private boolean selected;

    public Entity(int resourceId, boolean selected) {
        this.resourceId = resourceId;
        this.selected = selected;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
