/*
 * Binds a mixed list of thumbnail indices and native ads to a RecyclerView. Each row's type comes
 * from whether its item is a UnifiedNativeAd. The same holder is inflated for every row, but only
 * menu rows get an image and a click listener. A menu row looks up its thumbnail index in the
 * parallel positions list, loads thumbIds at that index with Glide, and on tap passes that index
 * to the context.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

public class FramesAdapter_inner extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Both lists must have the same length and order, because one position indexes both.
     */
    private final List<Object> mRecyclerViewItems ;
    private final List<Object> mRecyclerViewItems_positions;
    public final Context mContext;
    int[] thumbIds;
    public static final int MENU_ITEM_VIEW_TYPE=0;
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE=1;

    public FramesAdapter_inner(Context mContext , List<Object> recyclerViewItems,
                               List<Object> recyclerViewItems_positions,int[] thumbIds){
        this.mRecyclerViewItems=recyclerViewItems;
        this.mRecyclerViewItems_positions=recyclerViewItems_positions;
        this.mContext=mContext;
        this.thumbIds = thumbIds;
        displayMetrics=mContext.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ignores viewType, so ad rows get this holder too and are then left blank in
        // onBindViewHolder.
        return  new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_frame_recycle1, parent, false));

    }
    DisplayMetrics displayMetrics;
    public class MenuItemViewHolder extends RecyclerView.ViewHolder   {
        public ImageView menuItemImage;


        MenuItemViewHolder(View view) {
            super(view);
            menuItemImage=view.findViewById(R.id.iv_recycle);
            // Sizes each image from the display width: 1080 px gives 540 px wide and 360 px high.
            menuItemImage.getLayoutParams().height=displayMetrics.widthPixels/3;
            menuItemImage.getLayoutParams().width=displayMetrics.widthPixels/2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                break;

            default:

                // Reads the thumbnail index for this row, which is a valid index into thumbIds
                // only for menu rows.
                int intValue = (int) mRecyclerViewItems_positions.get(position);
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

                Glide.with(mContext).load(thumbIds[intValue]).into(menuItemHolder.menuItemImage);


                // The click casts mContext to onStickerClickedNet, so the adapter must be built
                // with a context that implements it or the tap throws ClassCastException.
                menuItemHolder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((onStickerClickedNet)mContext).onStickerClickedNet(intValue);

                    }
                });

                break;
        }

    }

    public interface onStickerClickedNet
    {
        void onStickerClickedNet(int position);
    }

}
