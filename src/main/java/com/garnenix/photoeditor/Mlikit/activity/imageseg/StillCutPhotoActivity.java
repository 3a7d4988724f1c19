/*
 * Asks for a picture on first creation, turns the returned intent into a bitmap and runs the image
 * segmentation analyzer on it asynchronously; the foreground it yields passes through compose
 * before it is shown. pictureRequest, picture and compose are the steps a subclass overrides, as
 * TakePhotoActivity does for the camera and a background. A result other than RESULT_OK, a missing
 * intent or a picture that cannot be read closes the screen.
 */
package com.garnenix.photoeditor.Mlikit.activity.imageseg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.Mlikit.util.BitmapUtils;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

/**
 * Asks for a picture from the gallery and shows the person cut out of it.
 */
public class StillCutPhotoActivity extends AppCompatActivity {
    private static final int PICTURE = 1;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_still_cut);
        imageView = findViewById(R.id.still_cut_image);
        // A saved state means the request was already made before re-creation, so asking again
        // would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(pictureRequest(), PICTURE);
        }
    }

    protected Intent pictureRequest() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    protected Bitmap picture(Intent data) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scaled to fit the screen's pixel size, so a large gallery photo is reduced before
        // segmentation; null when loadFromPath cannot read it.
        return BitmapUtils.loadFromPath(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
    }

    /** What is shown of the cut-out. */
    protected Bitmap compose(Bitmap foreground) {
        return foreground;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, or no data, counts as no picture.
        Bitmap picture = resultCode == RESULT_OK && data != null ? picture(data) : null;
        if (picture == null) {
            finish();
            return;
        }
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).create();
        MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting)
                .asyncAnalyseFrame(new MLFrame.Creator().setBitmap(picture).create())
                .addOnSuccessListener(segmentation -> imageView.setImageBitmap(compose(segmentation.getForeground())))
                .addOnFailureListener(e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
