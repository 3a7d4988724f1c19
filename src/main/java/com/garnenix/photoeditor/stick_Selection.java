/*
 * Lets the user pick one background thumbnail from Constant.backgroundThumbIds in a two-column
 * grid and returns its position to the calling activity. When a network is connected or connecting
 * and SplashScreenActivity holds preloaded native ads, ads are mixed in every adInterval slots and
 * shown by RecyclerViewStickers, with ad rows spanning both columns. Otherwise
 * Stickers_ofline_adaptr shows the plain thumbnails. Either click path finishes with RESULT_OK and
 * the chosen position under the st_position extra.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class stick_Selection extends AppCompatActivity implements RecyclerViewStickers.onStickerClickedNet, Stickers_ofline_adaptr.onRecyclerViewClicked_Button {

    RecyclerView stickersRecycler;
    ImageView backButton;
    private NetworkInfo netInfo;
    TextView titleText;
    /**
     * Number of preloaded native ads; only set when online, and used as the bound when picking a
     * random ad.
     */
    int adCount = 0;
    public RecyclerViewStickers recyclerViewAdapter;

    /**
     * An ad is inserted at every list index divisible by this value.
     */
    int adInterval = 13;
    /**
     * These two lists stay the same length: this one holds a thumbnail index or an ad object at
     * each slot, the positions list holds the thumbnail index there, or 0 where an ad sits.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private final List<Object> mRecyclerViewItems_positions = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sticker_activity);
        backButton = findViewById(R.id.toolbarBackBtn);
        titleText = findViewById(R.id.toolbarText);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        titleText.setText("Select Background");

        stickersRecycler = findViewById(R.id.stickers_recycle);
        // This default manager is replaced when the ad layout is used.
        stickersRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            adCount = SplashScreenActivity.unifiedNativeAds.size();
            // Ads are only mixed in when at least one is preloaded, which also keeps
            // random.nextInt(adCount) from receiving zero.
            if (adCount > 0) {


                // Must run before the adapter is built, because the adapter is handed the filled
                // lists.
                insertUnifiedAds();

                recyclerViewAdapter = new RecyclerViewStickers(stick_Selection.this, mRecyclerViewItems, mRecyclerViewItems_positions,Constant.backgroundThumbIds);

                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type 1 spans both columns, view type 0 one column.
                        switch (recyclerViewAdapter.getItemViewType(position)) {
                            case RecyclerViewStickers.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;
                            case RecyclerViewStickers.MENU_ITEM_VIEW_TYPE:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });

                stickersRecycler.setLayoutManager(manager);
                stickersRecycler.setAdapter(recyclerViewAdapter);
            } else {

                stickersRecycler.setAdapter(new Stickers_ofline_adaptr(stick_Selection.this, Constant.backgroundThumbIds));


            }
        } else {

            stickersRecycler.setAdapter(new Stickers_ofline_adaptr(stick_Selection.this, Constant.backgroundThumbIds));

        }

    }

    private void insertUnifiedAds() {


        // Fills both lists with 0 to n-1, one entry per thumbnail; add(i, i) appends, since the
        // list size equals i at each step.
        for (int i = 0; i < Constant.backgroundThumbIds.length; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }
        Random random = new Random();


        // The size is re-read on each pass, so inserted ads extend the loop. With 30 thumbnails,
        // ads go in at 0 (size 31), 13 (size 32) and 26 (size 33); then i reaches 39 and the loop
        // stops, leaving twelve thumbnails between ads.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % adInterval == 0) {

                // Any preloaded ad may be picked, so the same ad can appear more than once.
                mRecyclerViewItems.add(i, SplashScreenActivity.unifiedNativeAds.get(random.nextInt(adCount)));

                // Inserted at the same index so the positions list stays aligned with the items
                // list.
                mRecyclerViewItems_positions.add(i, 0);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public void onStickerClicked(int position) {
        Intent returningIntent = new Intent();
        returningIntent.putExtra("st_position", position);
        setResult(RESULT_OK, returningIntent);
        finish();

    }

    @Override
    public void onStickerClickedNet(int position) {
        Intent returningIntent = new Intent();
        returningIntent.putExtra("st_position", position);
        setResult(RESULT_OK, returningIntent);
        finish();

    }
}
