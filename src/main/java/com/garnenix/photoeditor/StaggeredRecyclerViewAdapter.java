/*
 * Binds a list of drawable resource ids to image cells, each loaded through Glide. A tap decodes
 * the tapped drawable into a bitmap and stores it as the background image on DataPassingSingelton
 * before the gallery opens, so the code that handles the gallery's answer can read it from there.
 * Each tap replaces the stored image.
 */
package com.garnenix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;

/**
 * The home's grid of frames or backgrounds. A tap keeps the tapped image for the editor and asks
 * the gallery for a photo, whose answer comes to the activity's onActivityResult as request 1.
 */
public class StaggeredRecyclerViewAdapter extends RecyclerView.Adapter<StaggeredRecyclerViewAdapter.ViewHolder> {

    private static final int GALLERY = 1;
    private final Activity activity;
    private final ArrayList<Integer> mImageIds;

    public StaggeredRecyclerViewAdapter(Activity activity, ArrayList<Integer> imageIds) {
        this.activity = activity;
        this.mImageIds = imageIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_staggered_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int resId = mImageIds.get(position);
        // Glide loads asynchronously and cancels the earlier load of a reused ImageView, so a
        // recycled cell does not show the previous image.
        Glide.with(activity).load(resId).into(holder.image);
        // A new listener per bind captures this position's resId, so a recycled holder opens the
        // image it shows now.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is decoded from the resource on tap rather than taken from the cell,
                // so it does not depend on Glide having finished loading.
                DataPassingSingelton.getInstance().setBGImage(BitmapFactory.decodeResource(activity.getResources(), resId));
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per created view, not on every bind.
            image = itemView.findViewById(R.id.staggered_image);
        }
    }
}
