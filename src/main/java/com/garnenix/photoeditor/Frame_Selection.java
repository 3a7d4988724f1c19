/*
 * Shows the frame thumbnails from Constant.frameThumbIds in a two-column grid and returns the
 * chosen one to the caller. When a network is active and SplashScreenActivity already holds native
 * ads, insertUnifiedAds first fills two parallel lists, one mixing thumbnail indices with ads and
 * one giving each row's thumbnail index. Those lists feed RecyclerViewAdapterStickers_inner, and
 * every other case uses the plain Stickers_Adapter_inner. Either adapter calls back into this
 * activity on a tap. The activity then sets RESULT_OK with the thumbnail index under "fr_position"
 * and finishes.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Frame_Selection extends AppCompatActivity implements RecyclerViewAdapterStickers_inner.onStickerClickedNet,Stickers_Adapter_inner.onRecyclerViewClicked_Button {

    TextView titleText;
    ImageView backButton;
    RecyclerView stickersRecycler;
    private NetworkInfo netInfo;
    /**
     * An ad goes at every combined-list index divisible by this value.
     */
    int adInterval = 18;
    public Frame_Selection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sticker_activity);


        backButton = findViewById(R.id.toolbarBackBtn);
        titleText = findViewById(R.id.toolbarText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText.setText("Select Frames");


        stickersRecycler = findViewById(R.id.stickers_recycle);
        // Default grid, replaced by a span-aware one when ads are shown.
        stickersRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first.
        if(netInfo != null && netInfo.isConnectedOrConnecting())
        {
            // Must be above zero before insertUnifiedAds runs, because Random.nextInt(0) throws.
            adCount = SplashScreenActivity.unifiedNativeAds.size();
            if(adCount > 0)
            {
                insertUnifiedAds();

                recyclerViewAdapter = new RecyclerViewAdapterStickers_inner(this,mRecyclerViewItems,mRecyclerViewItems_positions,Constant.frameThumbIds);

                GridLayoutManager layoutManager=new GridLayoutManager(getApplicationContext(), 2);
                // Spans depend on the adapter's view types 0 and 1 against a 2-span grid.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position)
                    {
                        // Menu items take one column, ads take the full row
                        switch(recyclerViewAdapter.getItemViewType(position))
                        {
                            case RecyclerViewAdapterStickers_inner.MENU_ITEM_VIEW_TYPE:
                                return 1;
                            case RecyclerViewAdapterStickers_inner.UNIFIED_NATIVE_AD_VIEW_TYPE:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });

                stickersRecycler.setLayoutManager(layoutManager);

                stickersRecycler.setAdapter(recyclerViewAdapter);
            }
            else
            {
                stickersRecycler.setAdapter(new Stickers_Adapter_inner(this, Constant.frameThumbIds));
            }
        }
        else
        {
            stickersRecycler.setAdapter(new Stickers_Adapter_inner(this, Constant.frameThumbIds));
        }
    }

    int adCount = 0;

    private final List<Object> mRecyclerViewItems = new ArrayList<Object>();
    private final List<Object> mRecyclerViewItems_positions = new ArrayList<Object>();
    public RecyclerViewAdapterStickers_inner recyclerViewAdapter;

    /**
     * Builds the two lists as ads go in. The loop reads the growing size on each pass, so an ad at
     * index 0 shifts all thumbnails down by one. The next ad then lands at 18, which leaves 17
     * thumbnails between ads. Each ad is picked at random, and the same ad may repeat.
     */
    private void insertUnifiedAds() {
        for (int i = 0; i < Constant.frameThumbIds.length; i++) {
            mRecyclerViewItems.add(i);
            // The positions list starts as 0..n-1, so each menu row can look up its thumbnail
            // index by list position.
            mRecyclerViewItems_positions.add(i,i);
        }

        Random r = new Random();
        for (int i=0; i<mRecyclerViewItems.size(); i++) {



            if(i % adInterval == 0)
            {
                mRecyclerViewItems.add(i, SplashScreenActivity.unifiedNativeAds.get(r.nextInt(adCount)));

                // Inserts a placeholder 0 at the ad's index so both lists stay aligned entry for
                // entry.
                mRecyclerViewItems_positions.add(i,0);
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
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    public void onStickerClicked(int position) {

                Toast.makeText(getApplicationContext(),"Actiivty: "+position,Toast.LENGTH_SHORT).show();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("fr_position",position);
                setResult(RESULT_OK, returnIntent);
                finish();

    }

    @Override
    public void onStickerClickedNet(int position) {
        Toast.makeText(getApplicationContext(),"Actiivty11: "+position,Toast.LENGTH_SHORT).show();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("fr_position",position);
            setResult(RESULT_OK, returnIntent);
            finish();
    }
}
