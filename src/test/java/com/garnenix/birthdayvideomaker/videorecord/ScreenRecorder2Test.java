/*
 * Drives ScreenRecorder2 directly. The constructor takes the output file, width and height among
 * its arguments, and mixure takes an optional music path and a number of seconds. Each
 * recordBitmap call adds one frame, and finishRecording reports whether a video was written. The
 * results are read back through AppHost.run with ffprobe and ffmpeg.
 */
package com.garnenix.birthdayvideomaker.videorecord;

import static com.garnenix.birthday.videomaker.AppHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorder2Test {

    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * csv=p=0 prints only the values, one comma-separated line per stream, so callers can split
     * and parse them.
     */
    static String probe(File video, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", video.getPath());
    }

    /** The colour of the middle pixel of the video's first frame. */
    static int middleColour(File video) throws Exception {
        // The first frame is written next to the video with .png added, then decoded so its centre
        // pixel can be read.
        File png = new File(video.getPath() + ".png");
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        Bitmap frame = android.graphics.BitmapFactory.decodeFile(png.getPath());
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    @Test
    public void encodesEachFrameTakenAtTheTimeItWasHandedIn() throws Exception {
        File out = new File(dir, "videos/a.mp4");
        ScreenRecorder2 recorder = new ScreenRecorder2(RuntimeEnvironment.getApplication(), out, 64, 64, 15f, 2000);
        recorder.mixure(null, 2);
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            // The same bitmap is repainted blue from the 16th call on. A red first frame therefore
            // shows the recorder used the pixels as they were when each frame was handed in.
            frame.eraseColor(i < 15 ? Color.RED : Color.BLUE);
            recorder.recordBitmap(frame);
        }
        assertTrue(recorder.finishRecording());
        // All 30 frames reach the file.
        assertEquals("30", probe(out, "stream=nb_frames"));
        int colour = middleColour(out);
        assertTrue(Color.red(colour) > 200 && Color.blue(colour) < 60);
    }

    @Test
    public void cutsTheMusicToTheSecondsGivenAndKeepsEveryFrame() throws Exception {
        File music = new File(dir, "tone.m4a");
        // A 10 s tone, longer than the 2 s passed to mixure.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=10", music.getPath());
        File out = new File(dir, "b.mp4");
        ScreenRecorder2 recorder = new ScreenRecorder2(RuntimeEnvironment.getApplication(), out, 32, 32, 15f, 2000);
        recorder.mixure(music.getPath(), 2);
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // 45 frames make 3 s at 15 a second, outlasting the 2 s of music.
        for (int i = 0; i < 45; i++) {
            recorder.recordBitmap(frame);
        }
        assertTrue(recorder.finishRecording());
        String[] streams = probe(out, "stream=codec_type,duration,nb_frames").split("\n");
        // The first stream line must be the video and end with its 45 frames; the second line is
        // read as the audio, whose duration must be about 2 s.
        assertTrue(streams[0], streams[0].startsWith("video,") && streams[0].endsWith(",45"));
        assertEquals(2.0, Double.parseDouble(streams[1].split(",")[1]), 0.1);
    }

    @Test
    public void reportsNoVideoWhenNoFrameCame() {
        File out = new File(dir, "c.mp4");
        ScreenRecorder2 recorder = new ScreenRecorder2(RuntimeEnvironment.getApplication(), out, 32, 32, 15f, 2000);
        // Nothing is recorded, so the recorder is not finished and no file is created.
        recorder.mixure(null, 1);
        assertFalse(recorder.isFinished());
        assertFalse(out.exists());
    }
}
