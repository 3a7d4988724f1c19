/*
 * Plays a finished video in a preview sized to the screen, lets the user send it to other apps,
 * and shows a grid of other apps below it. onCreate clears leftover filter-image and audio files
 * and wires the toolbar and share buttons. onResume reads the "videoUrl" extra from the launching
 * intent and starts playback, and onPause stores that path in shared data. Every share action
 * first passes videoUrl to MediaScannerConnection.scanFile and builds an ACTION_SEND intent from
 * the content Uri given to the scan callback, so the buttons need videoUrl set by onResume. Three
 * targets check installation with appInstalledOrNot first, while mail and the fourth target rely
 * only on catching ActivityNotFoundException.
 */
package com.garnenix.birthday.videomaker;

import Video_related.Global;
import Video_related.MyUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.photoeditor.NativeAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import universalvideoview.UniversalMediaController;
import universalvideoview.UniversalVideoView;

public class ShareVideoActivity extends AppCompatActivity {
    UniversalVideoView videoView;
    RelativeLayout videoPreview;
    TextView textDisp, textDisp2;
    RelativeLayout addLayout;
    TextView adAttrView, adLoadView;
    private NativeAds natads;
    private UnifiedNativeAd nativeAd;
    /**
     * Path of the video file taken from the intent in onResume. Every share handler reads it, and
     * onPause saves it, so it may be null if the intent carried no such extra.
     */
    public String videoUrl;
    String extraText;
    Toolbar shareToolbar;
    ImageView toolbarBack, mailShare, whatsappShare, fbShare, instaShare, youtubeShare, homeToolbar;
    ScheduledExecutorService executor;

    String appNameKey = "app_name",
            appPlayStoreLinkKey = "app_play_store_link",
            appIconLinkKey = "app_icon_link",
            versionNumberKey = "version_number",
            localPathForAppIconKey = "local_path_for_app_icon";

    /**
     * Three parallel lists filled by initImageBitmaps, where index i in each describes the same
     * grid entry, and then handed to the adapter.
     */
    private final ArrayList<Integer> mImageIds = new ArrayList<>();
    private final ArrayList<String> mNames = new ArrayList<>();
    private final ArrayList<String> mUrls = new ArrayList<>();
    /**
     * Grid column count, so the eight entries lay out as rows of 3, 3 and 2.
     */
    private final int NUM_COLUMNS = 3;
    /**
     * mNamesUrl, names and images are parallel arrays. initImageBitmaps loops up to names.length,
     * so the other two arrays must be at least that long (eight each here).
     */
    String[] mNamesUrl = new String[]{
            "https://play.google.com/store/apps/details?id=com.example.jewellery.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.dj.videomaker",
            "https://play.google.com/store/apps/details?id=com.example.waterfall.cut.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.wildanimal.Photomanipulation",
            "https://play.google.com/store/apps/details?id=com.example.womensaree.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.photoeditor",
            "https://play.google.com/store/apps/details?id=com.example.menpolice.photosuit",
            "https://play.google.com/store/apps/details?id=com.example.republicday.photoframes"};

    String[] names = {"Jewellery Photo",
            "Dj Video",
            "Waterfall",
            "WildAnimal",
            "Saree Suit",
            "Nature",
            "Police",
            "Republic"};

    int[] images = {
            R.drawable.app1,
            R.drawable.app2,
            R.drawable.app3,
            R.drawable.app4,
            R.drawable.app5,
            R.drawable.app6,
            R.drawable.app7,
            R.drawable.app8};

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause under the key "videoUrl", including a null value when the intent
        // had none.
        MyUtils.saveSharedData(ShareVideoActivity.this, "videoUrl", videoUrl);
    }

    // Removes the files in the audios folder and their media store entries.
    private void deleteAllAudio() {
        // The folder is built under the external storage root and its name begins with a space
        // exactly as written, so only a folder with that exact name is cleared.
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + " BirthdayCreations"
                + File.separator
                + "audios"
                + File.separator;
        File directory = new File(path);
        if (directory.isDirectory()) {
            // Any exception here, such as list() returning null, ends the loop and is caught in
            // onCreate.
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                Log.e("Delete", "" + i);
                File file = new File(directory, children[i]);
                if (file.exists()) {
                    // Each file is deleted, then passed with the content resolver to
                    // PreviewActivity.deleteFileFromMediaStore.
                    file.delete();
                    PreviewActivity.deleteFileFromMediaStore(getContentResolver(), file);
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        videoView = findViewById(R.id.videoView);
        videoPreview = findViewById(R.id.videopreview);
        textDisp = findViewById(R.id.textdisp);
        textDisp2 = findViewById(R.id.textdisp2);
        textDisp.setVisibility(View.GONE);
        textDisp2.setText("Share Videos");

        // The preview takes the full screen width and a height of width / 1.5, a 3:2 frame. For
        // example, 1080 px wide gives 720 px tall.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        videoPreview.getLayoutParams().width = width;
        float size = (float) (width / 1.5);
        videoPreview.getLayoutParams().height = (int) size;

        // The controller comes from the layout and is attached before any video is set, so it is
        // ready when onResume starts playback.
        UniversalMediaController mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        mediaController.show();
        // Fills the grid lists and attaches the adapter.
        initImageBitmaps();

        addLayout = findViewById(R.id.add_layout);
        adAttrView = findViewById(R.id.adattrid);
        adLoadView = findViewById(R.id.adload);
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

        // Each cleanup has its own try, so a failure clearing frames still lets the audio cleanup
        // run.
        try{
            deleteAllFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            deleteAllAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareToolbar = findViewById(R.id.share_toolbar);
        toolbarBack = shareToolbar.findViewById(R.id.share_toolbar_back);
        toolbarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mailShare = findViewById(R.id.mailshare);
        youtubeShare = findViewById(R.id.youtubeshare);
        homeToolbar = findViewById(R.id.home_toolbar);
        whatsappShare = findViewById(R.id.whatsappshare);
        fbShare = findViewById(R.id.fbshare);
        instaShare = findViewById(R.id.insta);
        instaShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The installation check happens before the scan, so no scan is started for a
                // missing app.
                if (appInstalledOrNot("com.instagram.android")) {
                    // The scan callback supplies a content Uri for the file path, which is what
                    // EXTRA_STREAM carries. The callback may run off the main thread, which is why
                    // the error toast below goes through runOnUiThread.
                    MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // FLAG_ACTIVITY_NEW_DOCUMENT opens the receiving app's activity as its
                            // own document task instead of inside this task.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(ShareVideoActivity.this, "Instagram have not been installed.", Toast.LENGTH_SHORT).show());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }
        });

        mailShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mail has no installation check; a missing app is only reported through the
                // ActivityNotFoundException toast.
                MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.setPackage("com.google.android.gm");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            runOnUiThread(() -> Toast.makeText(ShareVideoActivity.this, "mail have not been installed.", Toast.LENGTH_SHORT).show());
                        }
                    }
                });
            }
        });
        youtubeShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            runOnUiThread(() -> Toast.makeText(ShareVideoActivity.this, "youtube have not been installed.", Toast.LENGTH_SHORT).show());
                        }
                    }
                });
            }
        });
        homeToolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP brings an existing MainActivity2 forward and removes the activities
                // above it. finish then closes this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.share_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The generic share button lets the user pick any app through a chooser instead of
                // a fixed package.
                shareVideo("examplelabs", videoUrl);
            }
        });
        fbShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.facebook.katana")) {
                    MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.setPackage("com.facebook.katana");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(ShareVideoActivity.this, "facebook have not been installed.", Toast.LENGTH_SHORT).show());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }
        });
        whatsappShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.whatsapp")) {
                    MediaScannerConnection.scanFile(ShareVideoActivity.this, new String[]{videoUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String str, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(ShareVideoActivity.this, "whatsapp have not been installed.", Toast.LENGTH_SHORT).show());
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. The metadata it fetches is not used.
     */
    public boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Copies the eight entries into the lists in array order, then builds the grid, so it must run
     * only once or entries would be duplicated.
     */
    private void initImageBitmaps() {
        for (int i = 0; i < names.length; i++) {
            mImageIds.add(images[i]);
            mNames.add(names[i]);
            mUrls.add(mNamesUrl[i]);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the three parallel lists; the grid layout puts NUM_COLUMNS items in
        // each row.
        StaggeredRecycler adapter = new StaggeredRecycler(this, mNames, mUrls, mImageIds);
        recyclerView.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNS));
        recyclerView.setAdapter(adapter);
    }

    public void shareVideo(String subject, String finalPath) {
        MediaScannerConnection.scanFile(this, new String[]{finalPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share_this_video)));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the Global filter image name and path to empty strings, then deletes every file in
     * the FilterImages folder. Unlike deleteAllAudio, it leaves media store entries alone.
     */
    private void deleteAllFrame() {
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + " BirthdayCreations"
                + File.separator
                + "FilterImages"
                + File.separator;
        File folder = new File(path);
        if (folder.exists()) {
            File directory = new File(path);

            if (directory.isDirectory()) {
                String[] children = directory.list();
                for (int i = 0; i < children.length; i++) {
                    Log.e("Delete", "" + i);
                    File file = new File(directory, children[i]);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The extra is read again on every resume, so coming back from a share app sets the URI
        // and calls start again. A null or empty value skips playback.
        videoUrl =getIntent().getStringExtra("videoUrl");
        if(videoUrl!=null && !videoUrl.equals(""))
        {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
