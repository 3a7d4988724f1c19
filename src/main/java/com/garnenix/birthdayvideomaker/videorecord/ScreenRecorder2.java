package com.garnenix.birthdayvideomaker.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import libffmpeg.ExecuteBinaryResponseHandler;
import libffmpeg.FFmpeg;
import libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

/**
 * Records the frames a view hands it into an MP4 of the given size and frame rate, encoded with
 * libffmpeg.FFmpeg, with the music given to mixure (if any) cut to the seconds given. The views
 * finish it under several names; each one encodes the video, waits for it and returns true only
 * when the file is complete, since no view asks twice.
 */
public class ScreenRecorder2 {
    private static final String TAG = "ScreenRecorder2";

    private final Context context;
    private final File outFile;
    private final int width, height;
    private final float fps;
    private final File rawFile;
    private FileOutputStream raw;
    private int[] argb;
    private ByteBuffer pixels;
    private String musicPath;
    private int seconds;
    private Boolean finished;

    public ScreenRecorder2(Context context, File outFile, int width, int height, float fps, int fixedVal) {
        this.context = context;
        this.outFile = outFile;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.rawFile = new File(context.getFilesDir(), outFile.getName() + ".argb");
    }

    /** Music to put under the video (null for none), cut to the given seconds. */
    public void mixure(String musicPath, int seconds) {
        this.musicPath = musicPath;
        this.seconds = seconds;
    }

    /** Adds one frame; its pixels are taken before this returns, so the bitmap may be reused. */
    public void recordBitmap(Bitmap frame) {
        try {
            if (raw == null) {
                raw = new FileOutputStream(rawFile);
                argb = new int[width * height];
                pixels = ByteBuffer.allocate(width * height * 4);
            }
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height ? frame
                    : Bitmap.createScaledBitmap(frame, width, height, true);
            sized.getPixels(argb, 0, width, 0, 0, width, height);
            pixels.asIntBuffer().put(argb);
            raw.write(pixels.array());
        } catch (IOException e) {
            Log.e(TAG, "frame not recorded", e);
        }
    }

    public boolean finishRecording() {
        if (finished == null) {
            finished = encode();
        }
        return finished;
    }

    public boolean isRecordingFinished() {
        return finishRecording();
    }

    public boolean isRecordingComplete() {
        return finishRecording();
    }

    public boolean isComplete() {
        return finishRecording();
    }

    public boolean isFinished() {
        return finishRecording();
    }

    private boolean encode() {
        try {
            if (raw == null) {
                return false;
            }
            raw.close();
            outFile.getParentFile().mkdirs();
            outFile.delete();
            List<String> cmd = new ArrayList<>(Arrays.asList("-f", "rawvideo", "-pix_fmt", "argb",
                    "-s", width + "x" + height, "-r", String.format(Locale.ENGLISH, "%.3f", fps), "-i", rawFile.getPath()));
            if (musicPath != null) {
                cmd.addAll(Arrays.asList("-t", String.valueOf(seconds), "-i", musicPath, "-c:a", "aac"));
            }
            cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outFile.getPath()));
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            while (ffmpeg.isFFmpegCommandRunning()) {
                Thread.sleep(20);
            }
            ffmpeg.execute(cmd.toArray(new String[0]), new ExecuteBinaryResponseHandler());
            while (ffmpeg.isFFmpegCommandRunning()) {
                Thread.sleep(20);
            }
            return outFile.length() > 0;
        } catch (IOException | InterruptedException | FFmpegCommandAlreadyRunningException e) {
            Log.e(TAG, "video not made", e);
            return false;
        } finally {
            rawFile.delete();
        }
    }
}
