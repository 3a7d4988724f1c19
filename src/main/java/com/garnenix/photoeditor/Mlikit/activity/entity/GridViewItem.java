/*
 * Pairs two int IDs, stored exactly as given with no checks, each readable and replaceable through
 * its own getter and setter; nothing here ties the two values to each other.
 */
package com.garnenix.photoeditor.Mlikit.activity.entity;

public class GridViewItem {

    private int resourceId;
    private int stringId;

    public GridViewItem(int resourceID, int stringID) {
        this.resourceId = resourceID;
        this.stringId = stringID;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }
}
