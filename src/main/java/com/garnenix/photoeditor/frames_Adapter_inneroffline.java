/*
 * Shows a fixed array of drawable images as square tiles in a RecyclerView, loading each through
 * Glide and reporting a tap by its adapter position. The holder sizes every tile from the display
 * metrics captured at construction. Taps are passed to the Context, which must implement
 * onRecyclerViewClicked_Button.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;

public class frames_Adapter_inneroffline extends RecyclerView.Adapter<frames_Adapter_inneroffline.MyViewHolder> {

    private final int[] images;
    public Context context;
    DisplayMetrics displayMetrics;
    private final LayoutInflater inflater;

    public interface onRecyclerViewClicked_Button {
        void onStickerClicked(int position);
    }


    public frames_Adapter_inneroffline(Context context, int[] images) {
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the inflated root view are not applied.
        return new MyViewHolder(inflater.inflate(R.layout.edit_frame_recycle1, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // images holds drawable resource ids, which Glide loads by id into the tile.
        Glide.with(context).load(images[position]).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((onRecyclerViewClicked_Button) context).onStickerClicked(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return images.length;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_recycle);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Width and height are both three quarters of the screen width; on a 1080 px wide
            // screen each tile is 810 by 810 px, and FIT_XY stretches the image to fill that
            // square.
            imageView.getLayoutParams().height = displayMetrics.widthPixels * 3 / 4;
            imageView.getLayoutParams().width = displayMetrics.widthPixels * 3 / 4;

        }

    }


}
