/*
 * Feeds a grid from a list of Entity items: each cell shows the item's drawable resource and shows
 * or hides a selection marker from the item's selected flag. The adapter reads the very list it
 * was given, so a flag changed elsewhere appears only once the grid redraws its cells.
 */
package com.garnenix.photoeditor.Mlikit.activity.adapter.imgseg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.Mlikit.activity.entity.Entity;

import java.util.ArrayList;

/**
 * Grid cells of the backgrounds; the selected one is marked.
 */
public class MyGridViewAdapter extends BaseAdapter {
    private final ArrayList<Entity> list;
    private final Context context;

    public MyGridViewAdapter(ArrayList<Entity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell gets both its image and its marker set again below, so it keeps nothing
        // from the item it showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.edit_imageseg_gridview, parent, false);
        ((ImageView) view.findViewById(R.id.seg_image)).setImageResource(list.get(position).getResourceId());
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so cells keep one
        // size whether selected or not.
        view.findViewById(R.id.seg_selected).setVisibility(list.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
