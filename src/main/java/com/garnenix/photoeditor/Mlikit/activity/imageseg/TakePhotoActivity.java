package com.garnenix.photoeditor.Mlikit.activity.imageseg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;

import com.garnenix.photoeditor.Mlikit.util.Constant;

/**
 * Takes a photo with the camera and shows the person in it over the background chosen by the
 * extra "index_value" (an index into Constant.IMAGES; -1: none, the cut-out alone).
 */
public class TakePhotoActivity extends StillCutPhotoActivity {

    @Override
    protected Intent pictureRequest() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected Bitmap picture(Intent data) {
        return data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
    }

    @Override
    protected Bitmap compose(Bitmap foreground) {
        int index = getIntent().getIntExtra("index_value", -1);
        if (index < 0 || index >= Constant.IMAGES.length) {
            return foreground;
        }
        Bitmap background = BitmapFactory.decodeResource(getResources(), Constant.IMAGES[index]);
        Bitmap result = Bitmap.createScaledBitmap(background, foreground.getWidth(), foreground.getHeight(), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(foreground, 0, 0, null);
        return result;
    }
}
