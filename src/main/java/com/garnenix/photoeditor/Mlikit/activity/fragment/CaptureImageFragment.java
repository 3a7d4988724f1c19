/*
 * Inflates its layout and, each time its view is created, at once starts StillCutPhotoActivity, so
 * showing this fragment opens that activity without any user action.
 */
package com.garnenix.photoeditor.Mlikit.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.Mlikit.activity.imageseg.StillCutPhotoActivity;

public class CaptureImageFragment extends Fragment {

    private ImageView mLoadPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_fragment_capture_image, container, false);
        mLoadPhoto = view.findViewById(R.id.center_image_slice);
        // Runs on every view creation, including when the view is recreated, so returning to this
        // fragment launches the activity again.
        startActivity(new Intent(getContext(), StillCutPhotoActivity.class));
        return view;
    }
}
