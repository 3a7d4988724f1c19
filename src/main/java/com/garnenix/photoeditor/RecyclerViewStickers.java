/*
 * Adapter with the same two row kinds: items that are NativeAd objects are shown through the ad
 * layout, and anything else as a square tile. A tile's image comes from imageResIds at the index
 * stored in the positions list under the same adapter position. A tap hands that index to the
 * context through onStickerClickedNet. The items and positions lists are held by reference and
 * must line up slot for slot.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garnenix.birthday.videomaker.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * Adapter showing sticker images mixed with native ads.
 */
public class RecyclerViewStickers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Row kinds shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
   */
  public static final int MENU_ITEM_VIEW_TYPE = 0;
  public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
  private final List<Object> mRecyclerViewItems;
  private final List<Object> mRecyclerViewItems_positions;
  public final Context mContext;
  DisplayMetrics displayMetrics ;
  int[] imageResIds;


  /**
   * Each tile is sized square at half the screen width, for example 540 by 540 on a screen 1080 px
   * wide.
   */
  public class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView menuItemImage;
    MenuItemViewHolder(View itemView) {
      super(itemView);
      menuItemImage = itemView.findViewById(R.id.iv_recycle);
      menuItemImage.getLayoutParams().height=displayMetrics.widthPixels/2;
      menuItemImage.getLayoutParams().width=displayMetrics.widthPixels/2;
    }
  }

  public RecyclerViewStickers(Context context, List<Object> recyclerViewItems, List<Object> positions, int[] imageResIds) {
    this.mContext = context;
    this.mRecyclerViewItems = recyclerViewItems;
    this.mRecyclerViewItems_positions = positions;
    this.imageResIds = imageResIds;
    // Metrics are taken once here; every holder sizes its tile from them.
    displayMetrics= mContext.getResources().getDisplayMetrics();

  }

  @Override
  public int getItemCount() {
    // Row count comes from the items list alone.
    return mRecyclerViewItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    Object recyclerViewItem = mRecyclerViewItems.get(position);
    // Null or any object that is not a NativeAd yields the tile type.
    if (recyclerViewItem instanceof NativeAd) {
      return UNIFIED_NATIVE_AD_VIEW_TYPE;
    }
    return MENU_ITEM_VIEW_TYPE;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View menuItemLayoutView;
    switch (viewType) {
      case UNIFIED_NATIVE_AD_VIEW_TYPE:
        menuItemLayoutView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.edit_ad_unified, viewGroup, false);
        return new UnifiedNativeAdViewHolder(menuItemLayoutView);

      case MENU_ITEM_VIEW_TYPE:
      // Any other viewType also gets a tile.
      default:
        menuItemLayoutView = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.bg_recycle1, viewGroup, false);
        return new MenuItemViewHolder(menuItemLayoutView);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case UNIFIED_NATIVE_AD_VIEW_TYPE:
        NativeAd nativeAd = (NativeAd) mRecyclerViewItems.get(position);
        populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
        break;
      case MENU_ITEM_VIEW_TYPE:
      default:
        // Example: items [tile, ad, tile, tile] with positions [4, unused, 0, 7] show
        // imageResIds[4], [0] and [7]; an entry that is not an Integer fails the unboxing cast.
        final int intValue = (int) mRecyclerViewItems_positions.get(position);
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

        // The drawable is decoded 200 px wide at its original height.
        Glide.with(mContext).load(imageResIds[intValue]).override(200, Target.SIZE_ORIGINAL).into(menuItemHolder.menuItemImage);

        // Rebinding replaces the listener, so the index sent on tap always matches the row's
        // current binding.
        menuItemHolder.menuItemImage.setOnClickListener(new View.OnClickListener(){
          // mContext must implement onStickerClickedNet, or the cast fails when a tile is tapped.
          @Override public void onClick(View view){
            ((onStickerClickedNet)  mContext).onStickerClickedNet(intValue);
          }
        });
        break;
    }
  }

  /**
   * Populates a {@link NativeAdView} object with data from a given
   * {@link NativeAd}.
   *
   * @param nativeAd the object containing the ad's assets
   * @param adView          the view to be populated
   */
  private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    // Set the media view.
    MediaView mediaView = adView.findViewById(R.id.ad_media);
    adView.setMediaView(mediaView);

    // ImageViews the SDK adds get adjustViewBounds, so the media image keeps its proportions.
    mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override
      public void onChildViewAdded(View child, View addedChild) {
        if (addedChild instanceof ImageView) {
          ImageView imageView = (ImageView) addedChild;
          imageView.setAdjustViewBounds(true);
        }
      }

      @Override
      public void onChildViewRemoved(View view, View view1) {

      }
    });

    NativeAd.Image icon = nativeAd.getIcon();

    // A missing icon is made INVISIBLE rather than GONE, so its space in the layout stays.
    if (icon == null) {
      adView.getIconView().setVisibility(View.INVISIBLE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    // This method tells the Google Mobile Ads SDK that you have finished populating your
    // native ad view with this native ad.
    adView.setNativeAd(nativeAd);
  }


  /**
   * Callback the hosting context implements to learn which imageResIds index was tapped.
   */
  public interface onStickerClickedNet{
    public abstract void onStickerClickedNet( int position);
  }


}
