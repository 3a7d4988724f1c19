/*
 * A beating heart on a square card: the photo cut to the chosen sticker's shape (heart) swells
 * twice in each second, lub-dub, over the blurred photo, with a heart-beat halo behind it
 * (Constants.flower1/2/3, one per phase), small sticker petals and hearts (Constants.flowerpetal)
 * bursting from it at each beat, and the big petal rocking in the four corners. The sharp photo
 * fades into the blurred one over the first beat. onDraw previews endlessly until setsavetrue
 * creates the recorder; it then captures 180 frames (12 s at 15 fps) and reports progress and the
 * finished file to the context, which must implement Interfaceclass.
 */
package com.garnenix.birthdayvideomaker.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.LoveParticles;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.musicanim.interfaces.Interfaceclass;
import com.garnenix.birthdayvideomaker.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_HeartBeat extends View {
    /** Frames per beat: one beat a second at 15 fps. */
    public static final int BEAT = 15;
    public static final int FRAMES = 180;

    public Context context;
    public int size;
    public Bitmap photo, background, heart, petal, overlay, bigPetal;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public ArrayList<LoveParticles> particles = new ArrayList<>();
    public ArrayList<Bitmap> particleBitmaps = new ArrayList<>();
    /** Frames drawn since the start (or the start of the recording). */
    public int frame;
    public boolean save;
    public int recordedFrames;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL = 2000;
    public final File file;

    /**
     * photo and background are size×size; heart is the photo in the sticker's shape, petal and
     * bigPetal the sticker at small and large size; overlay (may be null) is drawn over each frame.
     */
    public Love_HeartBeat(Context context, int size, Bitmap photo, Bitmap background, Bitmap heart, Bitmap petal, Bitmap overlay, Bitmap bigPetal) {
        super(context);
        this.context = context;
        this.size = size;
        this.photo = photo;
        this.background = background;
        this.heart = heart;
        this.petal = petal;
        this.overlay = overlay;
        this.bigPetal = bigPetal;
        file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    /**
     * The heart's scale at a frame: 1 at rest, up to 1.15 on the first stroke (frames 0-4 of a
     * beat) and 1.08 on the second (frames 5-9).
     */
    public static float beatScale(int frame) {
        int t = frame % BEAT;
        if (t < 5) {
            return 1f + 0.15f * (float) Math.sin(Math.PI * t / 5);
        } else if (t < 10) {
            return 1f + 0.08f * (float) Math.sin(Math.PI * (t - 5) / 5);
        }
        return 1f;
    }

    public Bitmap getBitmap() {
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);
        if (frame < BEAT) {
            paint.setAlpha(255 - 255 * frame / BEAT);
            canvas.drawBitmap(photo, 0, 0, paint);
            paint.setAlpha(255);
        }

        int t = frame % BEAT;
        float scale = beatScale(frame);
        Bitmap halo = t < 5 ? Constants.flower2 : t < 10 ? Constants.flower3 : Constants.flower1;
        drawCentred(canvas, halo, scale * 1.2f, 0);

        // a burst of petals and little hearts from behind the heart at each stroke
        if (t == 0 || t == 5) {
            for (int i = 0; i < 10; i++) {
                particles.add(new LoveParticles(size, size, size / 2f, size / 2f, petal));
                particleBitmaps.add(i % 2 == 0 ? petal : Constants.flowerpetal);
            }
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            LoveParticles particle = particles.get(i);
            particle.update();
            if (particle.locationX < -size / 10f || particle.locationX > size * 1.1f || particle.locationY < -size / 10f || particle.locationY > size * 1.1f) {
                particles.remove(i);
                particleBitmaps.remove(i);
            } else {
                particle.draw(canvas, paint, particleBitmaps.get(i), 0.8f + particle.speedZ * 0.4f);
            }
        }
        drawCentred(canvas, heart, scale, 0);

        // the big petal rocks in each corner, tilting with the beat
        float tilt = (scale - 1f) * 150f;
        float near = bigPetal.getWidth() * 0.7f, far = size - near;
        drawCentred(canvas, bigPetal, 1f, tilt, near, near);
        drawCentred(canvas, bigPetal, 1f, -tilt, far, near);
        drawCentred(canvas, bigPetal, 1f, -tilt, near, far);
        drawCentred(canvas, bigPetal, 1f, tilt, far, far);

        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
        frame++;
        return bmp;
    }

    private void drawCentred(Canvas canvas, Bitmap bitmap, float scale, float degrees) {
        drawCentred(canvas, bitmap, scale, degrees, size / 2f, size / 2f);
    }

    private void drawCentred(Canvas canvas, Bitmap bitmap, float scale, float degrees, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (save && recordedFrames < FRAMES) {
            // the recording starts from the first frame of the animation
            if (recordedFrames == 0) {
                frame = 0;
                particles.clear();
                particleBitmaps.clear();
            }
            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            ((Interfaceclass) context).onframecapture((int) (recordedFrames * 100f / FRAMES));
            screen_recorder.recordBitmap(bitmap);
            recordedFrames++;
            invalidate();
        } else if (save) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            // finished once: a later redraw previews instead of recording again
            save = false;
            if (screen_recorder.finishRecording()) {
                ((Interfaceclass) context).onframecapture(file);
            }
        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }
    }

    /**
     * Stores the overlay and starts recording on the next draw, with the chosen music (if any) cut
     * to the video's 12 seconds.
     */
    public void setsavetrue(Bitmap overlay, boolean save) {
        this.overlay = overlay;
        this.save = save;
        recordedFrames = 0;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, FRAMES / 15);
        invalidate();
    }
}
