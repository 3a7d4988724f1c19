/*
 * Plays a looping preview video stored in a per-video folder on external storage, and lets the
 * user pick an image before moving on to the editing screen. onCreate builds the folder path from
 * the "path" extra, creates the folders if needed, lists the folder's files into allpaths, and
 * plays the first path containing "video_thumb". The pulsing save button opens an image chooser.
 * On a successful result, onActivityResult scans the same allpaths for the "image_mask" and
 * "video_mask" entries and forwards them, with the colour code and mask extras, to
 * Birthday_Image_Edit_Activity.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stickers.Resource_Class;

public class Birthday_VideoPreview extends AppCompatActivity {

    VideoView videoView;
    RelativeLayout imageLayout;
    LinearLayout saveLayout, backLayout;
    String videoName,colorCode,mask;
    String videoFolderPath;
    Intent intent;
    DisplayMetrics metrics;
    RelativeLayout mainLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback every time the activity returns to the front, including after the
        // image chooser closes.
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Playback pauses only when the screen is off, so an activity covering this one, such as
        // the chooser, leaves the video running.
        if(!powerManager.isScreenOn()){
            videoView.pause();
        }
    }
    /**
     * Holds the URI picked in the chooser; being static, it outlives this instance and can be read
     * through the class name.
     */
    public static Uri selectedImageUri;
    /**
     * Request code 19, sent with the chooser intent and matched again in onActivityResult.
     */
    public int pickimage = 19;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == pickimage) {
                String maskImagePath = null;
                String maskVideoPath  = null;
                if (data != null) {
                    selectedImageUri = null;
                    selectedImageUri = data.getData();

                    // falls back to the last path when no mask image is found
                    for (int i = 0 ; i < allpaths.size() ; i++) {
                        maskImagePath = allpaths.get(i);
                        if (maskImagePath.contains("image_mask")){
                            break;
                        }
                    }
                    // falls back to the last path when no mask video is found
                    for (int i = 0 ; i < allpaths.size() ; i++) {
                        maskVideoPath = allpaths.get(i);
                        if (maskVideoPath.contains("video_mask")){
                            break;
                        }
                    }
                    Log.d("str212: "+maskImagePath, "str212: "+maskImagePath);
                    Log.d("str2124: "+colorCode, "str2124: "+mask);
                    Intent intent = new Intent(getApplicationContext(),
                            Birthday_Image_Edit_Activity.class);
                    // If allpaths is empty, neither loop runs and both mask paths are sent as null
                    // extras.
                    intent.putExtra("mask_image_path", maskImagePath);
                    intent.putExtra("mask_video_path", maskVideoPath);
                    intent.putExtra("colorcode", colorCode);
                    intent.putExtra("mask", mask);
                    startActivity(intent);
                }
            }

        }

    }

    /**
     * Absolute paths of the video folder's files, filled by getnamesandpaths before onCreate scans
     * them; index is that scan's position and starts at the field default of 0.
     */
    private ArrayList<String> allpaths;
    private int index;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_layout);
        //set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent = getIntent();
        imageLayout = findViewById(R.id.image_layout);
        backLayout = findViewById(R.id.bLay);

        // The two animations restart each other from their end listeners, so the save button keeps
        // pulsing for as long as the activity is shown.
        final Animation fab_close = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_show);
        final Animation fab_open = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_show1);

        saveLayout = findViewById(R.id.save_click);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        "Select Picture"), pickimage);
            }
        });
        saveLayout.startAnimation(fab_close);
        fab_close.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                saveLayout.startAnimation(fab_open);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fab_open.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                saveLayout.startAnimation(fab_close);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoView = (VideoView) findViewById(R.id.gifImageView);
        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mainLayout = findViewById(R.id.main_layout);
        // getExtras() must be non-null here; a missing "path" yields null, which string
        // concatenation below turns into a folder literally named "null".
        videoName = intent.getExtras().getString("path");
        colorCode = intent.getExtras().getString("colorcode");
        mask = intent.getExtras().getString("mask");
        // For example, videoName "v1" gives <external storage>/BirthdayVideos/Birthday Video
        // Status/.Downloads/Videos/v1.
        videoFolderPath = Environment.getExternalStorageDirectory()
                + File.separator + "BirthdayVideos" + File.separator + "Birthday Video Status" + File.separator + ".Downloads"+ File.separator + "Videos"+ File.separator + videoName;

        // The folder is created before it is listed, so a missing folder produces an empty
        // allpaths instead of a non-directory.
        createFolder();  //create Folder
        getnamesandpaths();

        // Scans from index for the first path containing "video_thumb". For [x/image_mask.png,
        // x/video_thumb.mp4], index 0 is skipped and index 1 plays; with no match, index ends at
        // size and nothing plays.
        while (true) {
            Log.d("file1222: "+allpaths.size(), "file rval1: " + index);
            if (index >= allpaths.size()) {
                break;
            }
            String path = allpaths.get(index);
            if(path.contains("video_thumb")){
                videoView.setVideoPath(path);
                videoView.start();
                break;
            }
            index++;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               // Restarting the player on completion makes the preview loop.
               mp.start();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void createFolder() {

        // mkdirs also creates any missing parents; its boolean result is not checked, so a failure
        // surfaces only as an empty listing later.
        if (!Resource_Class.mainFolder.exists()) {
            Resource_Class.mainFolder.mkdirs();
        }
        File oldfolder = new File(videoFolderPath);
        if (!oldfolder.exists()) {
            oldfolder.mkdirs();
        }
    }
    public void getnamesandpaths() {
        ArrayList<String> tempnames = new ArrayList<String>();
        // allpaths keeps whatever order listFiles returns, which is unspecified. That order
        // decides which matching entry each scan picks first.
        allpaths = new ArrayList<String>();

        String path = videoFolderPath;

        File directory = new File(path);
        Log.d("file rval: "+path, "file rval: " + path);

        // If the path is not a directory, allpaths stays empty and no video or mask path is found.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                Log.d("file rval1: "+file.getAbsolutePath(), "file rval1: " + file.getAbsolutePath());
                tempnames.add(file.getName());
                allpaths.add(file.getAbsolutePath());
            }
        }
     // Only the names list is sorted; allpaths is left in listing order.
     Collections.sort(tempnames);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
