/*
 * Builds a two-column sticker grid and ends with the chosen index as the activity result. onCreate
 * picks the adapter from the network state and from how many native ads
 * SplashScreenActivity.unifiedNativeAds holds. Only when the device is online and at least one ad
 * exists does insertUnifiedAds fill the parallel item and index lists that
 * RecyclerViewAdapterStickers reads. Either adapter calls back into this activity.
 */
package stickers;

import Video_related.Fonts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.SplashScreenActivity;
import com.garnenix.photoeditor.Stickers_ofline_adaptr;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lets the user pick a sticker and returns its index as the sticker_position extra. When online
 * with preloaded ads, the grid mixes ads into the list; otherwise it shows the plain
 * Stickers_ofline_adaptr.
 */
public class Sticker_Selection extends AppCompatActivity implements RecyclerViewAdapterStickers.onStickerClickedNet, Stickers_ofline_adaptr.onRecyclerViewClicked_Button {
    ImageView backButton;
    TextView titleText;
    RecyclerView stickersRecycler;
    public RecyclerViewAdapterStickers recyclerViewAdapter;
    private NetworkInfo netInfo;

    // Adding ads to recycler view variables
    int adCount = 0;
    /**
     * An ad goes at every row index that is a multiple of this, counted after earlier inserts.
     */
    int adInterval = 13;
    /**
     * Filled by insertUnifiedAds and then passed by reference to RecyclerViewAdapterStickers,
     * which stores the list directly.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private final List<Object> mRecyclerViewItems_positions = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);

        backButton = findViewById(R.id.toolbarBackBtn);
        titleText = findViewById(R.id.toolbarText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText("Select Sticker");

        Fonts.setTextFontsLatoRegular(this, titleText);

        stickersRecycler = findViewById(R.id.stickers_recycle);
        // Replaced by a new GridLayoutManager when the ad adapter is used, because that adapter
        // needs a span lookup.
        stickersRecycler.setLayoutManager(new GridLayoutManager(this, 2));


        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

            Stickers_ofline_adaptr adapter = new Stickers_ofline_adaptr(this, Resource_Class.hb);
            stickersRecycler.setAdapter(adapter);

        } else {

            adCount = SplashScreenActivity.unifiedNativeAds.size();

            // An empty ad list falls back to the offline adapter, which also keeps random.nextInt
            // from being called with zero.
            if (adCount > 0) {
                insertUnifiedAds();
                recyclerViewAdapter = new RecyclerViewAdapterStickers(this, mRecyclerViewItems, mRecyclerViewItems_positions, Resource_Class.hb);

                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // Ad rows fill both columns and sticker rows one; getItemViewType returns
                        // only these two types, so the -1 branch is not reached.
                        switch (recyclerViewAdapter.getItemViewType(position)) {
                            case RecyclerViewAdapterStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;
                            case RecyclerViewAdapterStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });
                stickersRecycler.setLayoutManager(manager);
                stickersRecycler.setAdapter(recyclerViewAdapter);
            } else {

                Stickers_ofline_adaptr adapter = new Stickers_ofline_adaptr(this, Resource_Class.hb);
                stickersRecycler.setAdapter(adapter);

            }


        }
    }


    private void insertUnifiedAds() {


        for (int i = 0; i < Resource_Class.hb.length; i++) {
            mRecyclerViewItems.add(i);
            // Stores the boxed Integers 0 to hb.length-1 in both lists; add(i, i) on a list of
            // size i appends.
            mRecyclerViewItems_positions.add(i, i);
        }

        Random random = new Random();
        // Place a random unified ad at every adInterval-th position in the items list.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {


            // The loop bound grows with each insert. With 16 stickers, an ad goes in at row 0
            // (size 17), then at row 13, which pushes sticker 12 to row 14 (size 18); the loop
            // then ends with ads at rows 0 and 13.
            if ((i % adInterval) == 0) {

                // Any preloaded ad may be picked, so the same ad can appear more than once.
                int randndx = random.nextInt(adCount);

                mRecyclerViewItems.add(i, SplashScreenActivity.unifiedNativeAds.get(randndx));
                // Keeps the two lists aligned; the 0 stored for an ad row is never read, because
                // ad rows are not bound.
                mRecyclerViewItems_positions.add(i, 0);

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // No result is set, so the caller receives RESULT_CANCELED.
        finish();

    }

    @Override
    public void onStickerClicked(int position) {
        Intent intent = new Intent();
        intent.putExtra("sticker_position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStickerClickedNet(int position) {
        Intent intent = new Intent();
        intent.putExtra("sticker_position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
