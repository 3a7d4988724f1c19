/*
 * onCreate decodes each selected photo and centre-crops it to the video size. A main-thread
 * Handler tick then redraws one shared frame bitmap through drawFrame, and it loops with the music
 * from frame zero. Every control that changes the slideshow goes through restart, which rewinds to
 * frame zero and restarts the music: the seconds bar, the theme strip, the text, sticker and music
 * results, and onResume. onPause stops both. The static drawFrame and frameCount hold all the
 * timing, so the preview and save make the same frames, and save renders them off the main thread
 * into ScreenRecorder2.
 */
package com.garnenix.birthday.videomaker;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.activity.MusicSelectionActivity;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.CoustomTextView;
import com.garnenix.birthdayvideomaker.FinalMaskBitmap3D;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.THEME_EFFECTS;
import com.garnenix.birthdayvideomaker.Text_Activity2;
import com.garnenix.birthdayvideomaker.slideshow.activity.VideoPlayActivity;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.ImageData;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.MusicData;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sampleaudio.ButtonsAdapter_recycler;
import stickers.Resource_Class;
import stickers.Sticker_Selection;

/**
 * The slideshow preview screen: plays the photos picked into MyApplication, each for the chosen
 * seconds, the next one coming in through the chosen theme's transitions, with the chosen music,
 * text and sticker. Save records the same frames into an MP4 and opens it in VideoPlayActivity.
 */
public class PreviewActivity extends AppCompatActivity implements ButtonsAdapter_recycler.onRecyclerViewClicked_Button {

    /** Frames a second, of the preview and of the video. */
    public static final int FPS = 15;
    /**
     * Request codes that onActivityResult matches. REQUEST_MUSIC has no branch there, so a music
     * result only reaches restart, which picks up the music the song list stored in MyApplication.
     */
    private static final int REQUEST_MUSIC = 1, REQUEST_TEXT = 2, REQUEST_STICKER = 3;

    private MyApplication application;
    /**
     * Selected photos, each already centre-cropped to VIDEO_WIDTH x VIDEO_HEIGHT. Files
     * BitmapFactory cannot decode are skipped, so this can hold fewer entries than the selection.
     */
    private final ArrayList<Bitmap> photos = new ArrayList<>();
    /**
     * textBitmap and stickerBitmap are overlays and stay null until chosen. frame is the bitmap
     * previewImage shows, and each tick redraws it in place.
     */
    private Bitmap textBitmap, stickerBitmap, frame;
    private ImageView previewImage;
    private TextView secondsText;
    private ButtonsAdapter_recycler themeAdapter;
    private MediaPlayer player;
    /**
     * Next frame to draw. It is reset to 0 by restart and whenever it passes the last frame.
     */
    private int frameIndex;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Looping: when the index reaches the slideshow length, e.g. 180 frames for 4 photos
            // at 3 s, it wraps to 0 and restarts the music, so sound and pictures begin together
            // again.
            if (frameIndex >= frameCount(photos.size(), application.getSecond())) {
                frameIndex = 0;
                startMusic();
            }
            // Draws straight into frame, which the ImageView already holds, so invalidate is
            // enough to show the change and no new bitmap is made per tick.
            drawFrame(new Canvas(frame), frameIndex++);
            previewImage.invalidate();
            // Reschedules itself every 1000 / 15 = 66 ms (integer division), so the preview runs
            // slightly faster than 15 frames a second.
            handler.postDelayed(this, 1000 / FPS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        application = MyApplication.getInstance();
        int width = MyApplication.VIDEO_WIDTH, height = MyApplication.VIDEO_HEIGHT;
        for (ImageData image : application.getSelectedImages()) {
            Bitmap photo = BitmapFactory.decodeFile(image.imagePath);
            if (photo != null) {
                photos.add(centreCrop(photo, width, height));
            }
        }
        // One ARGB frame for the whole preview, the same size as the cropped photos, so drawFrame
        // can draw each photo at 0,0 with no scaling.
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        previewImage = findViewById(R.id.preview_image);
        previewImage.setImageBitmap(frame);

        THEME_EFFECTS[] themes = THEME_EFFECTS.values();
        int[] images = new int[themes.length];
        String[] names = new String[themes.length];
        for (int i = 0; i < themes.length; i++) {
            images[i] = themes[i].getThemeDrawable();
            names[i] = themes[i].name();
        }
        RecyclerView themeList = findViewById(R.id.theme_list);
        themeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter's images and names follow THEME_EFFECTS.values() order, so a tapped position
        // indexes that same array in onStickersClicked. The frame type comes from the launching
        // intent, and the current theme's ordinal is passed in.
        themeAdapter = new ButtonsAdapter_recycler(this, images, names,
                (Constants.FrameType) getIntent().getSerializableExtra("key_frame_type"), MyApplication.selectedTheme.ordinal());
        themeList.setAdapter(themeAdapter);

        secondsText = findViewById(R.id.seconds_text);
        SeekBar seconds = findViewById(R.id.seconds_bar);
        // The bar counts from 0 while seconds start at 1, so 3 s sets progress 2 and
        // onProgressChanged adds the 1 back. It is set before the listener is attached, so this
        // does not trigger a restart.
        seconds.setProgress(Math.round(application.getSecond()) - 1);
        seconds.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                application.setSecond(progress + 1);
                showSeconds();
                // Every change, including each step of a drag, restarts the slideshow from the
                // first frame with the new timing.
                restart();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showSeconds();

        // The song list gets the slideshow length in milliseconds as a string extra, e.g. "12000"
        // for 4 photos at 3 s.
        findViewById(R.id.music).setOnClickListener(v -> startActivityForResult(new Intent(this, MusicSelectionActivity.class)
                .putExtra("duration", String.valueOf(durationMillis())), REQUEST_MUSIC));
        findViewById(R.id.text).setOnClickListener(v -> startActivityForResult(new Intent(this, Text_Activity2.class), REQUEST_TEXT));
        findViewById(R.id.sticker).setOnClickListener(v -> startActivityForResult(new Intent(this, Sticker_Selection.class), REQUEST_STICKER));
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /** The theme strip's tap: plays the slideshow again with that theme. */
    @Override
    public void onStickersClicked(int position) {
        // The theme is kept both as the static enum and by name in MyApplication.
        MyApplication.selectedTheme = THEME_EFFECTS.values()[position];
        application.setCurrentTheme(MyApplication.selectedTheme.name());
        restart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing and does not restart the slideshow.
        if (resultCode != RESULT_OK) {
            return;
        }
        // mainText is a static view read after the text screen returns. It is rendered once into
        // textBitmap, so later changes to that view only show after the next text result.
        if (requestCode == REQUEST_TEXT && Text_Activity2.mainText != null) {
            // The result's only extra is keyed by the text itself; the text and its font, colour,
            // shadow and stroke are on Text_Activity2's text view.
            textBitmap = viewBitmap(Text_Activity2.mainText);
        } else if (requestCode == REQUEST_STICKER && data != null) {
            // The result carries an index into Resource_Class.hb. A missing extra falls back to
            // index 0.
            stickerBitmap = BitmapFactory.decodeResource(getResources(), Resource_Class.hb[data.getIntExtra("sticker_position", 0)]);
        }
        restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start after onCreate, so playback begins here rather than in
        // onCreate.
        restart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping both here keeps the tick and the player from running while the screen is not in
        // front. onResume starts them again from frame 0.
        handler.removeCallbacks(tick);
        stopMusic();
    }

    private void restart() {
        // Removing the pending tick first keeps a single loop posted. Without it, each restart
        // would add another tick running at the same time.
        handler.removeCallbacks(tick);
        frameIndex = 0;
        startMusic();
        handler.post(tick);
    }

    private void showSeconds() {
        secondsText.setText(Math.round(application.getSecond()) + " s per photo");
    }

    private int durationMillis() {
        // Photo count times seconds in milliseconds, e.g. 4 photos at 3 s gives 12000. It counts
        // the decoded photos, not the selection.
        return Math.round(photos.size() * application.getSecond() * 1000);
    }

    private void startMusic() {
        // Releases any earlier player first, so restart and the loop never leave two tracks
        // playing.
        stopMusic();
        MusicData music = application.getMusicData();
        // With no music chosen, the slideshow plays silent.
        if (music == null || music.track_data == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(music.track_data);
            // prepare is synchronous and runs on the main thread here. If the track cannot be
            // opened or started, the player is released and the preview carries on silent.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopMusic();
        }
    }

    private void stopMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Draws frame index of the slideshow with the text and sticker on it. */
    private void drawFrame(Canvas canvas, int index) {
        // The slideshow picture is drawn first and the sticker and text go over it, so a
        // transition never covers the overlays.
        drawFrame(canvas, photos, MyApplication.selectedTheme.getTheme(), application.getSecond(), index);
        int w = canvas.getWidth(), h = canvas.getHeight();
        if (stickerBitmap != null) {
            // The sticker fills a square of side w / 4 at the top right with an 8 px margin. At w
            // = 720 that is left 532, top 8, right 712, bottom 188, and the sticker is stretched
            // to it whatever its own aspect.
            canvas.drawBitmap(stickerBitmap, null, new Rect(w * 3 / 4 - 8, 8, w - 8, w / 4 + 8), null);
        }
        if (textBitmap != null) {
            // Scaling only shrinks: a 1000 px wide text on a 720 px frame is drawn at 0.72, while
            // a narrower one keeps its size. The text is centred across the frame, 8 px above the
            // bottom.
            float scale = Math.min(1f, (float) w / textBitmap.getWidth());
            int tw = Math.round(textBitmap.getWidth() * scale), th = Math.round(textBitmap.getHeight() * scale);
            canvas.drawBitmap(textBitmap, null, new Rect((w - tw) / 2, h - th - 8, (w + tw) / 2, h - 8), null);
        }
    }

    /** Frames of a slideshow of this many photos, each shown for these seconds. */
    public static int frameCount(int photoCount, float seconds) {
        // The total is rounded, e.g. 4 photos at 3 s gives 180 frames, and 3 photos at 0.5 s gives
        // round(22.5) = 23.
        return Math.round(photoCount * seconds * FPS);
    }

    /**
     * Draws frame index of the slideshow: each photo fills seconds * FPS frames; in the first
     * second of each photo after the first (all of it when a photo lasts a second or less), it
     * comes in over the one before through the theme's next effect.
     */
    public static void drawFrame(Canvas canvas, List<Bitmap> photos, List<FinalMaskBitmap3D.EFFECT> effects, float seconds, int index) {
        // Frames per photo, never below 1; e.g. 3 s gives 45 and 0.5 s gives round(7.5) = 8.
        int slot = Math.max(1, Math.round(seconds * FPS));
        // Clamped so that any index beyond the last slot keeps showing the last photo.
        int photo = Math.min(index / slot, photos.size() - 1);
        int inSlot = index - photo * slot;
        // A transition lasts one second (15 frames) but never longer than the slot, so at 0.5 s
        // all 8 frames of a photo are its transition.
        int transition = Math.min(FPS, slot);
        // The first photo has nothing before it to come in over, and once its transition is over a
        // photo is drawn plainly.
        if (photo == 0 || inSlot >= transition) {
            canvas.drawBitmap(photos.get(photo), 0, 0, null);
            return;
        }
        canvas.drawBitmap(photos.get(photo - 1), 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(photos.get(photo), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example at 3 s: index 50 is photo 1, frame 5 of its slot. Photo 0 is drawn underneath,
        // and effect 0 masks photo 1 in at progress (5 + 1) / 15 = 0.4; the +1 lets the last
        // transition frame reach 1. Photo n uses effect (n - 1) modulo the theme's effect count,
        // so the effects repeat in order.
        effects.get((photo - 1) % effects.size()).drawMask(canvas, paint, (inSlot + 1f) / transition);
    }

    private static Bitmap centreCrop(Bitmap source, int width, int height) {
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger scale covers the whole target and crops what overflows. A 1000 x 500 photo
        // going into 720 x 1280 scales by 2.56 to 2560 x 1280 and is drawn from x = -920, cutting
        // off the sides.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float w = source.getWidth() * scale, h = source.getHeight() * scale;
        new Canvas(cropped).drawBitmap(source, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }

    private static Bitmap viewBitmap(View view) {
        // A view that has not been laid out has zero size. Measuring it without constraints gives
        // its natural size, so a bitmap can be made from it.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Records every frame of the slideshow, with the music, into an MP4 and opens it. */
    private void save() {
        // The preview loop and the music stop first. save restarts them only on failure.
        handler.removeCallbacks(tick);
        stopMusic();
        // The dialog is indeterminate and cannot be cancelled, so the user waits until the worker
        // thread dismisses it.
        ProgressDialog dialog = ProgressDialog.show(this, null, "Creating video...", true, false);
        File video = new File(Constants.birthday_creation, Constants.getVideoName());
        // The frame count and the music are read here on the main thread, before the worker
        // starts.
        int count = frameCount(photos.size(), application.getSecond());
        MusicData music = application.getMusicData();
        new Thread(() -> {
            ScreenRecorder2 recorder = new ScreenRecorder2(this, video, frame.getWidth(), frame.getHeight(), FPS, 2000);
            // The music length is the frame count rounded up to whole seconds, e.g. 23 frames
            // gives ceil(1.53) = 2. A null track is passed when no music is chosen.
            recorder.mixure(music == null ? null : music.track_data, (int) Math.ceil(count / (double) FPS));
            // A bitmap separate from frame, which previewImage still shows.
            Bitmap recorded = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(recorded);
            for (int i = 0; i < count; i++) {
                // Uses the same instance drawFrame as the preview, so the text and sticker are
                // burnt into every recorded frame.
                drawFrame(canvas, i);
                recorder.recordBitmap(recorded);
            }
            boolean made = recorder.finishRecording();
            // The dialog and navigation go back to the main thread, and only after every frame has
            // been written.
            runOnUiThread(() -> {
                dialog.dismiss();
                if (made) {
                    // VideoPlayActivity receives the file path as EXTRA_TEXT.
                    startActivity(new Intent(this, VideoPlayActivity.class).putExtra(Intent.EXTRA_TEXT, video.getPath()));
                } else {
                    Toast.makeText(this, "Video creation Failed...!", Toast.LENGTH_LONG).show();
                    restart();
                }
            });
        }).start();
    }

    /**
     * Removes the media store row of a file (looked up by its canonical path, then by its
     * absolute path), so galleries stop listing it.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If the canonical path cannot be worked out, the absolute path is used instead.
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        String where = MediaStore.MediaColumns.DATA + "=?";
        // The data column holds whichever path the file was indexed under. So when nothing is
        // deleted under the canonical path, the delete is retried with the absolute path, but only
        // if that path differs.
        if (contentResolver.delete(uri, where, new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, where, new String[]{absolutePath});
            }
        }
    }
}
