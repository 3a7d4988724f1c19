/*
 * Turns a chroma-keyed template video and images made on the editing screen into a finished MP4,
 * showing FFmpeg progress on screen and in a notification. onCreate sets up FFmpeg, the views, the
 * notification builder, the folders and the two output paths, then after 2000 ms starts
 * ProcessVideo on the thread pool. ProcessVideo saves the two bitmaps and runs the first pass,
 * which keys the template video over the background image into outputPath. If the edit screen's
 * text layout has children, a second pass overlays the text image into outputPath1. The last pass
 * to succeed copies its result, posts a notification and opens ShareVideoActivity.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthday.videomaker.ShareVideoActivity;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garnenix.birthday.videomaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libffmpeg.ExecuteBinaryResponseHandler;
import libffmpeg.FFmpeg;
import libffmpeg.FileUtils;
import libffmpeg.LoadBinaryResponseHandler;
import libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import libffmpeg.exceptions.FFmpegNotSupportedException;

import stickers.Resource_Class;

public class Activity_Progress extends AppCompatActivity {

    /**
     * Shared FFmpeg wrapper, taken from the application context in onCreate and reused by both
     * passes; creatingVideo fetches it again if it is null.
     */
    public static FFmpeg ffmpeg;

    /**
     * Last percentage parsed from FFmpeg output. It is static, so it stays visible outside this
     * instance between runs.
     */
    public static int progress = 0;

    /**
     * outputPath receives the first pass (key and overlay); outputPath1 receives the second pass
     * (text overlay). Both are set in onCreate before any pass starts.
     */
    public static String outputPath, outputPath1;

    String maskVideoPath, colorCode;

    public UnifiedNativeAd nativeAd;

    File statusFolder, tempImageFolder, tempImageFile;
    /**
     * Absolute paths of temp.png (background image) and temp1.png (text image). They are set by
     * saveImage and saveImage1 before each file is written.
     */
    public static String file_path, file_path1;

    int screenHeight, screenWidth;
    DisplayMetrics displayMetrics;
    /**
     * Template length in whole seconds, truncated from milliseconds. It is the denominator in
     * durationToProgress and stays 0 if getVideoLength fails.
     */
    long videoLengthSeconds;

    public FreshDownloadView freshDownloadView1;
    public ProgressBar progressBar2;
    TextView statusText, adAttributionText, adLoadText;

    String appName;
    private NotificationManager mNotifyManager;
    private Notification.Builder mBuilder;
    /**
     * Used both for the builder and for the channel that is created on Android O and above, so the
     * two must match.
     */
    private final String CHANNEL_ID = "Birthday";

    LinearLayout backLayout;

    public boolean isPause = false;
    /**
     * Returned when an FFmpeg output line has no "time=" entry, so the bar holds its value between
     * status lines.
     */
    int lastProgress = 0;
    /**
     * Matches entries like "time=00:01:05.25": two digits each for hours, minutes and seconds,
     * then any one character and two fraction digits.
     */
    String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Holds the second-pass command chosen in the first pass's onSuccess; a separate local of the
     * same name shadows it in doInBackground.
     */
    public String[] cmd;


    /*
    Loading Binaries
     */
    private void loadFFMpegBinary() {
        // Starts loading the FFmpeg binary. onCreate does not wait for the callback; the delayed
        // ProcessVideo start is the only spacing before the first execute.
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    // A load failure is only logged; later execute calls are still attempted.
                    Log.e("Fail to Load Libarary", "sdsf");

                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Thrown when the device is not supported by the binary; only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }


    /**
     * Writes the bitmap as a lossless PNG to temp.png in tempImageFolder, replacing any earlier
     * file. tempImageFolder must already exist, so onCreate has to run first.
     */
    public void saveImage(Bitmap bitmap) {


        tempImageFile = null;
        tempImageFile = new File(tempImageFolder, "temp.png");
        try {

            FileOutputStream out = new FileOutputStream(tempImageFile);
            // The path is recorded before compressing, so if the write fails file_path still names
            // the file.
            file_path = tempImageFile.getAbsolutePath();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // tell the media scanner to read the file
            MediaScannerConnection.scanFile(Activity_Progress.this, new String[]{tempImageFile.getAbsolutePath()}, new String[]{"image/*"}, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as saveImage, but writes temp1.png and records its path in file_path1 for the
     * second pass.
     */
    public void saveImage1(Bitmap bitmap) {

        tempImageFile = null;
        tempImageFile = new File(tempImageFolder, "temp1.png");
        try {

            FileOutputStream out = new FileOutputStream(tempImageFile);
            file_path1 = tempImageFile.getAbsolutePath();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // tell the media scanner to read the file
            MediaScannerConnection.scanFile(Activity_Progress.this, new String[]{tempImageFile.getAbsolutePath()}, new String[]{"image/*"}, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // Only the default back handling runs here; backLayout clicks also route to this method.
        super.onBackPressed();



    }


    /*
    Video Processing Class
     */
    public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>> {


        /**
         * Runs the first FFmpeg pass off the main thread. doInBackground always returns null, so
         * onPostExecute gets nothing; results arrive through the FFmpeg callbacks instead.
         */
        ProcessVideo() {
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public List<String> doInBackground(Integer... params) {
            // Both images must be saved first, because the command below reads file_path and the
            // second pass reads file_path1.
            saveImage(Birthday_Image_Edit_Activity.finalBitmap);
            saveImage1(Birthday_Image_Edit_Activity.textbitmap);
            WindowManager wm = Activity_Progress.this.getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Arguments are joined with '&' and split again, so paths containing spaces stay
            // whole, but no path may contain '&'. Both inputs are scaled to 480x800 with display
            // aspect 3:5. colorkey makes pixels near the given colour transparent in the template
            // video, and that video is overlaid on the image. The result is encoded with libx264
            // and aac using the ultrafast preset.
            String command = "-i" + "&" + maskVideoPath + "&-i" + "&" + file_path + "&-filter_complex" + "&[0:v]scale=480x800,setdar=3:5,colorkey=0x00d900:0.4:0.3[ckout];[1:v]scale=480x800,setdar=3:5[bg];[bg][ckout]overlay&-vcodec" + "&libx264&-acodec&aac&-strict&experimental&-preset&ultrafast&" + outputPath;
            String[] cmd = command.split("&");

            // split on a non-empty string always yields at least one element, so this test passes
            // for any command built above.
            if (cmd.length != 0) {
                execFFmpegBinary(cmd);

            } else {
                Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();

            }

            return null;

        }

        @Override
        public void onPostExecute(List<String> audioFilesDetails) {

        }

    }

    /*
Video Processing
 */


    public void execFFmpegBinary(final String[] command) {
        try {
            // Runs the first pass. Its callbacks drive the bar, the status text and the
            // notification, and they decide whether a second pass follows.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    Toast.makeText(Activity_Progress.this, "Video creation Failed...!", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onSuccess(String s) {

                    // Deletes .jpg and .png files directly inside this folder's temp subfolder;
                    // subfolders are not touched.
                    String mTempFramesForVideo = Environment.getExternalStorageDirectory().getPath() + "/BirthdayVideos/Birthday Video Status";
                    removeFrameImage(mTempFramesForVideo + "/temp");
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(maskVideoPath).getAbsolutePath()}, new String[]{"3gp"}, null);

                    // With no text views on the edit screen, the first-pass result is copied into
                    // creationsFolder with a millisecond timestamp name, and also into
                    // APP_DIRECTORY by the else branch below.
                    if (Birthday_Image_Edit_Activity.textlay.getChildCount() == 0) {
                        File myDir = Resource_Class.creationsFolder;
                        long timeNow = System.currentTimeMillis();
                        File mTargetFile = new File(myDir, "video_" + timeNow + ".mp4");
                        copy(new File(outputPath), mTargetFile);
                    }

                    // Text is present, so colorCode picks the seconds during which the text image
                    // is shown over the video. For example, code "1" shows it from 2.8 s to 6 s at
                    // offset (1,1). A code outside "0" to "11" matches no case and leaves cmd as
                    // it was.
                    if (Birthday_Image_Edit_Activity.textlay.getChildCount() > 0) {
                        switch (colorCode) {
                            case "0":
                                Log.d("outputPath:1234 " + outputPath, "file_path1:1234 " + file_path1);
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,5.5,8)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};
                                break;
                            case "1":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,2.8,6)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "2":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,3.3,12)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "3":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,0,11)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "4":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,3.3,9)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "5":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,5.3,11)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "6":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,6,9)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "7":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,3.7,8)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "8":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,7.9,12)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "9":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,5,8)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "10":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,2.3,5)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                            case "11":
                                cmd = new String[]{"-i", outputPath, "-i", file_path1, "-filter_complex", "[1]scale=480:800[b];[0][b]overlay=01:01:enable='between(t,3.3,11)'", "-c:v", "libx264", "-preset", "ultrafast", outputPath1};


                                break;
                        }

                        // Starts the second pass from outputPath into outputPath1; the share
                        // screen opens from that pass's onSuccess.
                        creatingVideo(cmd);


                    } else {
                        // No second pass is needed: notify, copy the result to APP_DIRECTORY, and
                        // open the share screen with outputPath.
                        MyApplication.fromvideo = 1;
                        buildNotification(outputPath);

                        File sStorageDirectory = FileUtils.APP_DIRECTORY;
                        long timeNow1 = System.currentTimeMillis();
                        File mTargetFile = new File(sStorageDirectory, "video_" + timeNow1 + ".mp4");
                        copy(new File(outputPath), mTargetFile);
                        // start Share video
                        Constants.textdisp = 1;

                        Intent i = new Intent(Activity_Progress.this, ShareVideoActivity.class);
                        i.putExtra("videoUrl", outputPath);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // Finishing removes this screen. FLAG_ACTIVITY_CLEAR_TOP drops any share
                        // screen already above it in the task.
                        finish();
                    }
                }

                @Override
                public void onProgress(String s) {

                    Log.e(" FFMPEG onProgress :", s);
                    // Each output line is turned into a percentage of the template length. A line
                    // without "time=" repeats the last value.
                    progress = durationToProgress(s);
                    Log.e(" FFMPEG onProgress :", progress + "");

                    // Values above 100 are skipped. That happens when the encoded time passes the
                    // truncated length, for example 15.5 s of a 15 s template gives 103.
                    if (progress <= 100) {
                        updateNotification(progress);
                        progressBar2.setProgress(progress);
                        freshDownloadView1.upDateProgress(progress);
                        statusText.setText("Creating Video " + progress + "%");
                    }

                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {

                }
            });

        } catch (
                FFmpegCommandAlreadyRunningException e2) {
            // If another FFmpeg command is still running, this pass does not start, and only the
            // exception's trace is filled in.
            e2.fillInStackTrace();
        }

    }

    /**
     * Runs the second pass. On success it notifies, copies outputPath1 into APP_DIRECTORY under a
     * timestamp name, and opens the share screen with outputPath1.
     */
    public void creatingVideo(String[] cmd) {

        if (ffmpeg == null) {
            // Guards against the static field being cleared after onCreate.
            ffmpeg = FFmpeg.getInstance(Activity_Progress.this);
        }

        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Toast.makeText(Activity_Progress.this, "Video creation Failed...!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String s) {

                    MyApplication.fromvideo = 1;
                    buildNotification(outputPath1);


                    File sStorageDirectory = FileUtils.APP_DIRECTORY;
                    long timeNow1 = System.currentTimeMillis();
                    File mTargetFile = new File(sStorageDirectory, "video_" + timeNow1 + ".mp4");

                    Log.d("outputPath3334 " + outputPath, "file_path133334 " + file_path1);

                    copy(new File(outputPath1), mTargetFile);

                    Intent i = new Intent(Activity_Progress.this, ShareVideoActivity.class);
                    i.putExtra("videoUrl", outputPath1);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onProgress(String s) {

                    // Same parsing as the first pass. videoLengthSeconds is still the template
                    // length, so percentages use it as the total here too.
                    progress = durationToProgress(s);
                    if (progress <= 100) {

                        freshDownloadView1.upDateProgress(progress);

                        progressBar2.setProgress(progress);
                        statusText.setText("Finalizing Video " + progress + "%");

                    }

                }

                // Unlike the first pass, progress here does not update the notification; only the
                // on-screen views change.
                @Override
                public void onStart() {

                }


                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garnenix.birthday.videomaker.R.layout.anim_activity_progress);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The binary load starts here, well before the delayed first pass.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        adAttributionText = findViewById(com.garnenix.birthday.videomaker.R.id.adattrid);
        adLoadText = findViewById(com.garnenix.birthday.videomaker.R.id.adload);
        // mkdirs also creates any missing parent folders, so creationsFolder exists before either
        // pass copies into it.
        if (!Resource_Class.creationsFolder.exists()) {
            Resource_Class.creationsFolder.mkdirs();
        }
        freshDownloadView1 = (FreshDownloadView) findViewById(com.garnenix.birthday.videomaker.R.id.freshDownloadView1);
        progressBar2 = (ProgressBar) findViewById(com.garnenix.birthday.videomaker.R.id.progressBar2);
        backLayout = (LinearLayout) findViewById(com.garnenix.birthday.videomaker.R.id.bLay);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both extras are required; maskVideoPath feeds getVideoLength and the first command, and
        // colorCode picks the text timing.
        maskVideoPath = getIntent().getExtras().getString("mask_video_path");
        colorCode = getIntent().getExtras().getString("colorcode");

        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On Android O and above the builder needs the channel id; the channel itself is only
        // created later in updateNotification or buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(this);
        }
        mBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(com.garnenix.birthday.videomaker.R.drawable.icon);
        // Keeps the display on while the encoding runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusText = findViewById(com.garnenix.birthday.videomaker.R.id.tv1);
        displayMetrics = getResources().getDisplayMetrics();

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Must run after maskVideoPath is read above, because it measures that file.
        getVideoLength();
        appName = getResources().getString(R.string.app_name);
        // mkdir creates only the last level, so it succeeds only when the BirthdayVideos folder
        // already exists.
        statusFolder = new File(Environment.getExternalStorageDirectory(), "BirthdayVideos" + File.separator + "Birthday Video Status");
        if (!statusFolder.exists()) {
            statusFolder.mkdir();
        }
        tempImageFolder = new File(statusFolder, "img_temp");
        if (!tempImageFolder.exists()) {
            tempImageFolder.mkdir();
        }
        // The two names use separate currentTimeMillis calls, so their numbers can differ by a few
        // milliseconds.
        outputPath = Resource_Class.creationsfinalFolder.getAbsolutePath() + "/Video_" + System.currentTimeMillis() + ".mp4";
        outputPath1 = Resource_Class.creationsFolder.getAbsolutePath() + "/finalVideo_" + System.currentTimeMillis() + ".mp4";


        // The first pass starts 2000 ms after onCreate, on the thread pool rather than the serial
        // AsyncTask executor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessVideo procv = new ProcessVideo();
                procv.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{});
            }
        }, 2000);
    }

    /*
    Copy Files
     */
    public void copy(File src, File dst) {
        // Creates the destination's folders. Then one transferTo call copies from offset 0 for the
        // source's full size.
        dst.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

// Transfer bytes from in to out
            FileChannel srcChannel = ((FileInputStream) in).getChannel();
            try {
                srcChannel.transferTo(0, srcChannel.size(), ((FileOutputStream) out).getChannel());
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            // A missing source, or a destination that cannot be opened, prints a trace and copies
            // nothing.
            e.printStackTrace();
        }


    }

    /**
     * Returns the share of the template length already encoded, using the last "time=" match in
     * the output.
     */
    public int durationToProgress(String output) {
        Pattern r = Pattern.compile(timeRegex);
        Matcher m = r.matcher(output);
        // Empty output, or output without "time=", keeps lastProgress unchanged.
        if (!TextUtils.isEmpty(output) && output.contains("time=")) {
            int lengthSeconds = (int) videoLengthSeconds;
            int latest = 0;
            // the last "time=" entry in the output decides the progress
            while (m.find()) {
                String timeInString = m.group();
                String splited = timeInString.substring(timeInString.lastIndexOf('=') + 1);
                String[] hms = splited.split(":");
                // For example, "time=00:00:07.50" gives 0*3600 + 0*60 + 7.5 = 7.5 s; with a 15 s
                // template, 7.5*100/15 = 50.
                float totalSeconds = Float.valueOf(hms[0]) * 3600 + Float.valueOf(hms[1]) * 60 + Float.valueOf(hms[2]);
                // The division is done in float. A zero length gives infinity, which casts to
                // Integer.MAX_VALUE and fails the callers' 100 check; 0 over 0 gives NaN, which
                // casts to 0.
                latest = (int) (((totalSeconds) * 100) / lengthSeconds);
            }
            lastProgress = latest;
            return lastProgress;
        }
        return lastProgress;

    }


    /*
   Build notification Progress
    */
    public void buildNotification(String outputFile) {
        // Registers the channel before posting on Android O and above; registering an existing id
        // again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getResources().getString(R.string.app_name);// The user-visible name of the channel.

// Notifications on Oreo and above need a channel
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }


        // Tapping the notification opens ShareVideoActivity with the given video path, through a
        // PendingIntent with request code 0.
        MyApplication.fromvideo = 1;
        // start Share video
        final Intent intent = new Intent(Activity_Progress.this, ShareVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Path of the created video
        intent.putExtra("videoUrl", outputFile);

// Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        Activity_Progress.this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // When Oreo and above, channel is required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Replaces the progress builder with a fresh one, so the finished notification carries
            // no progress bar.
            mBuilder = new Notification.Builder(Activity_Progress.this, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(Activity_Progress.this);
        }


        mBuilder.setContentIntent(notifyPendingIntent)
                .setSmallIcon(com.garnenix.birthday.videomaker.R.drawable.icon)
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created successfully");

// Replaces the progress notification
        mNotifyManager.notify(1001, mBuilder.build());
    }

    /**
     * Sets a determinate bar out of 100 and posts it under id 1001, the same id buildNotification
     * later reuses. On Android O and above it also registers the channel with no sound on each
     * call.
     */
    public void updateNotification(int progress) {
        mBuilder.setProgress(100, progress, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setSound(null, null);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotifyManager.notify(1001, mBuilder.build());
    }


    @Override
    public void onPause() {

        // isPause is true from onPause until onResume sets it back to false.
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        isPause = false;
    }


    /**
     * MediaPlayer.create returns null when the file cannot be opened; the resulting exception is
     * caught and videoLengthSeconds stays 0. The milliseconds are truncated, so 15,900 ms becomes
     * 15.
     */
    private void getVideoLength() {
        try {
            Uri videoFileUri = Uri.parse(maskVideoPath);
            MediaPlayer mp = MediaPlayer.create(this, videoFileUri);
            videoLengthSeconds = TimeUnit.MILLISECONDS.toSeconds(mp.getDuration());
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only removes files ending in .jpg or .png, and only when the path exists and can be listed.
     */
    public void removeFrameImage(String selectedTemplate) {
        File f = new File(selectedTemplate);
        if (f.exists()) {
            File files[] = f.listFiles();
            if (files != null) {
                for (File del : files) {
                    if (del.getName().endsWith(".jpg") || del.getName().endsWith(".png")) {
                        del.delete();
                    }
                }
            }
        }
    }

}
