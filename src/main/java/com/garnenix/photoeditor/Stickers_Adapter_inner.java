/*
 * Binds an int array of drawable resource ids to a RecyclerView, loading each into a fixed-size
 * tile with Glide. Taps report the item's position back to the hosting context through the nested
 * callback interface.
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

/**
 * Shows drawable resource ids as square tiles. The context passed in must implement
 * onRecyclerViewClicked_Button, or a click throws ClassCastException.
 */
public class Stickers_Adapter_inner extends RecyclerView.Adapter<Stickers_Adapter_inner.MyViewHolder> {

    /**
     * Held by reference: getItemCount reads its current length, and positions index into it
     * directly.
     */
    private final int[] images;
    private final LayoutInflater inflater;
    public Context context;
    DisplayMetrics displayMetrics;

    public Stickers_Adapter_inner(Context applicationContext, int[] images) {

        this.images = images;
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
        // Read once here; every view holder sizes its tile from this width when it is created.
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from XML are dropped; the
        // ImageView size is set in MyViewHolder instead.
        return new MyViewHolder(inflater.inflate(R.layout.bg_recycle1, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ImageView imageView = holder.imageView;

        Glide.with(context).load(images[position]).into(imageView);

        // The listener captures this bind's position, so it reports the index the item had when it
        // was last bound.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        MyViewHolder(View bg_recycler) {
            super(bg_recycler);
            imageView = itemView.findViewById(R.id.iv_recycle);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Square tile, half the screen width (one of the grid's two columns); for example,
            // 1080 px gives 540 × 540. FIT_XY stretches the image to fill it.
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 2;
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
        }
    }

    /**
     * Implemented by the host context. The argument is the adapter position, an index into images,
     * not a resource id.
     */
    public interface onRecyclerViewClicked_Button {
        void onStickerClicked(int id);
    }
}
