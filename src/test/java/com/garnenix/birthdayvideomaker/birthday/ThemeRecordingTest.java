package com.garnenix.birthdayvideomaker.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Formation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeRecordingTest {

    @Test
    public void eachThemeIsRecordedWithTheViewItsThumbnailPreviews() {
        AppHost host = new AppHost(BirthdayAnims.class);
        BirthdayAnims themes = (BirthdayAnims) host.top();
        RelativeLayout preview = themes.findViewById(R.id.fallview2);
        host.until(() -> preview.getChildCount() == 1, 300);
        BirthdayAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MainActivity recorder = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView progress = recorder.findViewById(R.id.bd_record_text);
        Canvas canvas = new Canvas(Bitmap.createBitmap(recorder.screenWidth, recorder.screenWidth, Bitmap.Config.ARGB_8888));
        for (int theme = 0; theme < 17; theme++) {
            themes.addviewtolayout(theme);
            View recording = recorder.createThemeView(theme);
            assertEquals("theme " + theme, preview.getChildAt(0).getClass(), recording.getClass());
            progress.setText("");
            recording.draw(canvas);
            assertEquals("theme " + theme, recorder.getString(R.string.bd_saving) + " 0%", progress.getText().toString());
        }
    }

    @Test
    public void theCakeCandlesRiseToTheirPlaceBeforeTheCakeShrinks() {
        int size = 320;
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        Bitmap candles = BitmapFactory.decodeResource(res, R.drawable.bd_candels);
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Cake_Formation cake = new Cake_Formation(RuntimeEnvironment.getApplication(), size, Bitmap.createBitmap(size, 60, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(size * 2 / 3, 60, Bitmap.Config.ARGB_8888), candles, square, square, false, null);
        for (int frame = 0; frame < 600 && cake.cakeDropping; frame++) {
            cake.getBitmap();
        }
        assertTrue("candles at " + cake.candlesY, cake.candlesY <= size / 5 && cake.candlesY > size / 5 - size / 15);
    }
}
