/*
 * Shows sticker images in a list that can also hold native ad objects. Two parallel lists drive
 * it. mRecyclerViewItems decides each row's view type: a UnifiedNativeAd gives the ad type, and
 * anything else gives a sticker row. mRecyclerViewItems_positions gives the index into
 * stickerImages for the same row. A tap on a sticker reports that index, not the row number, to
 * the context through onStickerClickedNet.
 */
package stickers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

public class RecyclerViewAdapterStickers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // A menu item view type.
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    // The unified native ad view type.
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    public final Context mContext;
    private final List<Object> mRecyclerViewItems;
    /**
     * Must be as long as mRecyclerViewItems, and each sticker row's entry must be an Integer,
     * because onBindViewHolder unboxes it.
     */
    private final List<Object> mRecyclerViewItems_positions;
    int[] stickerImages;

    DisplayMetrics displayMetrics;
    public RecyclerViewAdapterStickers(Context context, List<Object> recyclerViewItems, List<Object> recyclerViewPositions, int[] stickerImages) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        mRecyclerViewItems_positions = recyclerViewPositions;
        this.stickerImages = stickerImages;

        // Captured once, at construction; MenuItemViewHolder sizes every image from this width.
        displayMetrics = mContext.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isContentAd = mRecyclerViewItems.get(position) instanceof UnifiedNativeAd;
        return (isContentAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Both view types inflate the same bg_recycle1 layout, so ad rows are MenuItemViewHolder
        // instances too.
        View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bg_recycle1, parent, false);
        return new MenuItemViewHolder(menuItemLayoutView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int viewType = getItemViewType(position);

        // Ad rows jump straight to the UNIFIED_NATIVE_AD_VIEW_TYPE label, after the break, and run
        // nothing. Sticker rows enter at MENU_ITEM_VIEW_TYPE and fall into the default block.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Fall through.
            default:
                // Unboxes the stored Integer as the sticker index. For example, if this row stores
                // 4, then stickerImages[4] is loaded and 4 is reported on tap.
                final int intpos = (int) mRecyclerViewItems_positions.get(position);
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                Glide.with(mContext)
                        .load(stickerImages[intpos])
                        .into(((MenuItemViewHolder) viewHolder).menuItemImage);


                ((MenuItemViewHolder) viewHolder).menuItemImage.setOnClickListener(new View.OnClickListener() {
                    // mContext must implement onStickerClickedNet, or the cast inside throws
                    // ClassCastException when the image is tapped.
                    @Override
                    public void onClick(View v) {
                        ((onStickerClickedNet) mContext).onStickerClickedNet(intpos);
                    }
                });


                break;
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Ad items are not bound here.
        }
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuItemImage;

        MenuItemViewHolder(View view) {
            super(view);

            menuItemImage = (ImageView) view.findViewById(R.id.iv_recycle);
            // Makes the image a square half the screen width, so a 1080 px wide display gives 540
            // x 540, one cell per column of the two-column grid.
            int h = displayMetrics.widthPixels / 2;
            menuItemImage.getLayoutParams().height = h;

            int w = displayMetrics.widthPixels / 2;
            menuItemImage.getLayoutParams().width = w;
        }
    }

    public interface onStickerClickedNet {
        void onStickerClickedNet(int position);
    }
}
