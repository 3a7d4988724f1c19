package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0, TYPE_AD = 1;
    private final Activity context;
    private final ArrayList<String> list;

    public AlbumAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = list.get(position);
        if (path == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(new File(path).getName());
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(context, SaveVideoActivity.class).putExtra("videourl", path)));
    }
}
