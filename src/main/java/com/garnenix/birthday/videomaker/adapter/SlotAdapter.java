/*
 * getItemViewType marks null entries as ads, and onCreateViewHolder inflates item_ad or item_video
 * to match. Binding is left to subclasses such as AlbumAdapter, which must skip the null entries.
 */
package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;

/**
 * A grid of videos in which a null entry is an ad slot and shows nothing (no ad loads here).
 */
public abstract class SlotAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0, TYPE_AD = 1;
    protected final Activity context;
    /**
     * Not final, so a subclass can swap in a new list, and the item count follows whichever list
     * is set.
     */
    protected ArrayList<T> list;

    protected SlotAdapter(Activity context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type follows the entry, so replacing a null with a path turns an ad row into a
        // video row the next time it is bound.
        return list.get(position) == null ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == TYPE_AD ? R.layout.item_ad : R.layout.item_video, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
