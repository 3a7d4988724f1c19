/*
 * Shows a grid of the images in Constant.IMAGES in which at most one item is selected, and
 * remembers the selected position under the preference key "index_value". A tap toggles the tapped
 * item, clears every other one and stores the new index at once. The camera button passes that
 * same index to TakePhotoActivity. The index is -1 whenever nothing is selected, and it is saved
 * again when the view is destroyed.
 */
package com.garnenix.photoeditor.Mlikit.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.Mlikit.activity.adapter.imgseg.MyGridViewAdapter;
import com.garnenix.photoeditor.Mlikit.activity.entity.Entity;
import com.garnenix.photoeditor.Mlikit.activity.imageseg.TakePhotoActivity;
import com.garnenix.photoeditor.Mlikit.util.Constant;
import com.garnenix.photoeditor.Mlikit.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class BackgroundChangeFragment extends Fragment {

    private GridView mGridView;
    private MyGridViewAdapter mAdapter;
    private ArrayList<Entity> mDataList;
    private ImageView mTakePhoto;
    /**
     * Position in mDataList of the selected entity, or -1 when none is selected.
     */
    private int mIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_fragment_bg_change, container, false);
        // Must run before initView, because the adapter is built from mDataList.
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTakePhoto = view.findViewById(R.id.take_photo);
        mGridView = view.findViewById(R.id.gridview);
        mAdapter = new MyGridViewAdapter(mDataList, getContext());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable AdapterView<?> parent, View view, int position, long id) {
                if (mDataList.get(position).isSelected()) {
                    mDataList.get(position).setSelected(false);
                } else {
                    mDataList.get(position).setSelected(true);
                }
                // Recomputed from scratch: after the loop clears all others, only the tapped item
                // can still be selected. So mIndex ends as position or -1. Example: tapping item 2
                // while it is selected deselects it, every entity is then false, and mIndex stays
                // -1.
                mIndex = -1;
                for (int itemPosition = 0; itemPosition < mDataList.size(); itemPosition++) {
                    if (itemPosition != position) {
                        mDataList.get(itemPosition).setSelected(false);
                    }
                    if (mDataList.get(itemPosition).isSelected()) {
                        mIndex = itemPosition;
                    }
                }
                // Saved at once, so a TakePhotoActivity launch or a view recreation sees the
                // latest choice.
                SharedPreferencesUtil.getInstance(getContext())
                        .putIntValue("index_value", mIndex);
                mAdapter.notifyDataSetChanged();
            }
        });

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
                // Sends -1 when nothing is selected.
                intent.putExtra("index_value", mIndex);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mDataList = new ArrayList<>();
        mIndex = SharedPreferencesUtil.getInstance(getContext()).getIntValue("index_value");
        for (int i = 0; i < Constant.IMAGES.length; i++) {
            Entity entity;
            // A stored index outside 0 to IMAGES.length - 1, including -1, matches no i, so every
            // entity starts unselected.
            if (i == mIndex) {
                entity = new Entity(Constant.IMAGES[i], true);
            } else {
                entity = new Entity(Constant.IMAGES[i], false);
            }
            mDataList.add(entity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Storing mIndex here means the next view creation preselects the previous choice.
        SharedPreferencesUtil.getInstance(getContext()).putIntValue("index_value", mIndex);
    }
}
