/*
 * Application object that holds the video-making session state, partly in static fields shared
 * across screens, and starts the app's services. onCreate initialises SharedUtils, Firebase and
 * OneSignal, stores the instance for getInstance, and starts a thread that fetches remote config.
 * When that fetch completes, the two remote values are stored into SharedUtils, and the ExoPlayer
 * disk cache objects are built. The rest of the class keeps the selected images, music, seconds
 * value and frame for the editor. It also measures audio durations with MediaPlayer and deletes
 * the cache folder when it has grown too large.
 */
package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.utils.SharedString;
import com.garnenix.birthday.videomaker.utils.SharedUtils;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.ImageData;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.MusicData;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {
    public ArrayList<String> videoImages = new ArrayList<>();
    public static boolean GO_HOME = false;
    public static boolean isBreak = false;
    public static boolean isFromHome = false;
    /**
     * Both dimensions come from the screen width, so the video is square and
     * ProportionalRelativeLayout's ratio is 1.
     */
    public static int VIDEO_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels, VIDEO_HEIGHT = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int background = 0;
    public static Bitmap Background;
    public static int progress = 0;
    public static int fromvideo = 0;
    public int frame = -1;
    public static Bitmap frame_sticker_pic = null;
    public static ArrayList<String> images1 = new ArrayList<>();
    public boolean isEditModeEnable = false;
    public MusicData musicData;
    public boolean isFromSdCardAudio = false;
    public int min_pos = 10000;
    public float second = 4;
    /**
     * This list is static, so every instance and every caller of getSelectedImages share one list.
     */
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    public static THEME_EFFECTS selectedTheme = THEME_EFFECTS.Shine;
    //video created status.
    public static boolean video_created = false;
    public static MyApplication instance = null;
    public static boolean Click = false;

    public static SimpleCache simpleCache = null;
    /**
     * 90 MiB, which is 94,371,840 bytes, the limit handed to the least-recently-used evictor.
     */
    public static Long exoPlayerCacheSize = (long)90 * 1024 * 1024;
    public static LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = null;
    public static ExoDatabaseProvider exoDatabaseProvider = null;

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public MusicData getMusicData() {
        return this.musicData;
    }

    public float getSecond() {
        return this.second;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return this.selectedImages;
    }

    public void initArray() {
        this.videoImages = new ArrayList<>();
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        // SharedUtils must be ready before the remote-config callback writes through it.
        // initializeFirebase must run before the thread starts, because setupFirebaseConfig reads
        // mFirebaseRemoteConfig.
        SharedUtils.init(this);
        FirebaseApp.initializeApp(this);
        instance = this;
        OneSignal.initWithContext(this,ONESIGNAL_APP_ID);
        initializeFirebase();
        new Thread(this::setupFirebaseConfig).start();
        try {
            this.context = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseApp.initializeApp(this);
    }


    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public Context context;

    public void initializeFirebase() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    /**
     * Only starts the fetch; setupFirebaseConfig(Task) handles the result when the task completes.
     * An exception thrown while starting is printed and dropped.
     */
    public void setupFirebaseConfig() {
        try {
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this::setupFirebaseConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setupFirebaseConfig(Task task) {
        if (task.isSuccessful()) {
            String res = mFirebaseRemoteConfig.getString(getResources().getString(R.string.Kotlins_api));
            String res1 = mFirebaseRemoteConfig.getString(getResources().getString(R.string.Kotlins_key));
            // Each key is written only while its stored value is empty. The first successful fetch
            // therefore fixes it, and later remote changes are not copied.
            if (TextUtils.isEmpty(SharedUtils.get(SharedString.MYGST_API))) {
                SharedUtils.set(SharedString.MYGST_API, res);
            }
            if (TextUtils.isEmpty(SharedUtils.get(SharedString.MYGST_KEY))) {
                SharedUtils.set(SharedString.MYGST_KEY, res1);
            }
        }
        // This runs whether or not the fetch succeeded. The null checks mean each cache object is
        // built at most once per process.
        if(leastRecentlyUsedCacheEvictor==null){
            leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
        }
        if(exoDatabaseProvider==null){
            exoDatabaseProvider = new ExoDatabaseProvider(MyApplication.this);
        }
        if(simpleCache==null){
            simpleCache = new SimpleCache(getCacheDir(),leastRecentlyUsedCacheEvictor,exoDatabaseProvider);
            // If the opened cache already takes at least this many bytes, the whole cache folder
            // is deleted.
            if(simpleCache.getCacheSpace()>=400207768){
                freeMemory();
            }
            Log.i("TAG", "onCreate: " + simpleCache.getCacheSpace());
        }
    }
    public void freeMemory() {
        try {
            deleteDir(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Deletes a file, or a folder after all of its contents, depth first. It returns false at the
     * first child that can't be deleted and leaves the rest in place. It also returns false for
     * null or for a path that is neither a file nor a folder.
     */
    public boolean deleteDir(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    public void removeAllSelectedImages() {
        if (this.selectedImages.size() > 0) {
            this.selectedImages.clear();
        }
    }

    /**
     * imageCount counts how many times this ImageData sits in the list, so the same image may be
     * added more than once.
     */
    public void addSelectedImage(ImageData selectedImage) {
        this.selectedImages.add(selectedImage);
        selectedImage.imageCount++;
    }

    /**
     * A position at or past the end is ignored. A removal lowers that image's count to match.
     */
    public void removeSelectedImage(int pos) {
        if (pos < selectedImages.size()) {
            ImageData imageData = selectedImages.remove(pos);
            imageData.imageCount--;
        }
    }

    public void setSecond(float second2) {
        this.second = second2;
    }

    /**
     * Music set here is always marked as not coming from the SD card.
     */
    public void setMusicData(MusicData audioList) {
        this.isFromSdCardAudio = false;
        this.musicData = audioList;
    }

    public void setBackground(Bitmap backgroundBitmap) {
        Background = backgroundBitmap;
    }

    /**
     * Builds a MusicData from a file path with its duration in milliseconds and the title "temp",
     * and makes it the current music.
     */
    public void createMusicData(String path) {
        Log.d("file11: " + path, "file11" + path);
        MusicData audioList = new MusicData();
        audioList.track_data = path;
        long fileDuration = getDurationOfSound(this, new File(path));
        audioList.track_duration = fileDuration;
        String duration = "musicData" + fileDuration;
        Log.d(duration, duration);
        audioList.track_Title = "temp";
        getInstance().setMusicData(audioList);
    }

    /**
     * Accepts a raw resource id (Integer), a path (String) or a File. Any other type sets no
     * source, so prepare fails and 0 is returned. Any Exception also gives 0. The player is
     * released on every path, and the duration is in milliseconds.
     */
    public static long getDurationOfSound(Context context2, Object source) {
        MediaPlayer mp = new MediaPlayer();
        try {
            Class<? extends Object> tipo = source.getClass();
            if (tipo.equals(Integer.class)) {
                AssetFileDescriptor afd = context2.getResources().openRawResourceFd(((Integer) source)
                        .intValue());
                mp.setDataSource(afd.getFileDescriptor(), afd.
                        getStartOffset(), afd.getLength());
                afd.close();
            } else {
                if (tipo.equals(String.class)) {
                    mp.setDataSource((String) source);
                } else {
                    if (tipo
                            == File.class) {
                        mp.setDataSource(((File) source).getAbsolutePath());
                    }
                }
            }
            mp.prepare();
            int duration = mp.getDuration();
            mp.release();
            return (long) duration;
        } catch (Exception e) {
            mp.release();
            return 0;
        } catch (Throwable th) {
            mp.release();
            throw th;
        }
    }
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * commit writes the theme synchronously, so a read right after this call sees it.
     */
    public void setCurrentTheme(String themeType) {
        SharedPreferences.Editor editor = getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
        editor.putString("current_theme", themeType);
        editor.commit();
    }
}
