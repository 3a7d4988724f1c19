/*
 * Binds the video rows for SlotAdapter, which picks the layout by whether an entry is null. Each
 * video row gets the file name and a thumbnail loaded by Glide from the file. The path is captured
 * at each bind and handed to SaveVideoActivity as extra "videourl".
 */
package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.activity.SaveVideoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The album's grid of saved videos (paths). A null entry is an ad slot and shows nothing. A tap
 * opens the video in SaveVideoActivity.
 */
public class AlbumAdapter extends SlotAdapter<String> {
    public AlbumAdapter(Activity context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = list.get(position);
        // Ad slots are inflated from item_ad and have no title or thumbnail to fill.
        if (path == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(new File(path).getName());
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        // Set on every bind, so a recycled row opens its current path.
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(context, SaveVideoActivity.class).putExtra("videourl", path)));
    }
}
