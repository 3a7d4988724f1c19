/*
 * Holds static resource tables and one network check. The tables are drawable ID arrays for
 * stickers, frames, masks and particles, caption and name arrays, remote file addresses and output
 * folder paths. Most of them are public, non-final fields, so any caller can read them or swap
 * them out. Related arrays, such as pipanim and pipmask, have equal lengths.
 */
package stickers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.garnenix.birthday.videomaker.R;

import java.io.File;

public class Resource_Class {
    /**
     * Always true, so the AssertionError branch in isNetworkAvailable is never taken.
     */
    static final boolean checksEnabled = true;


    /**
     * Empty, as are image_thumbs, video_mask and video_thumbs; any index into them throws
     * ArrayIndexOutOfBoundsException unless a caller first assigns a new array.
     */
    public static int[] image_mask = new int[]{ };

    public static int[] image_thumbs = new int[]{ };

    public static String[] mask_color = new String[]{ "0", "1", "2", "3", "4","5","6","7","8","9"};

    /**
     * Ten entries, the same count as stickers_text, and every entry is the same drawable.
     */
    public static final int[] stickers = {R.drawable.ic4, R.drawable.ic4, R.drawable.ic4, R.drawable.ic4,
            R.drawable.ic4, R.drawable.ic4, R.drawable.ic4, R.drawable.ic4,
            R.drawable.ic4, R.drawable.ic4,
    };


    /**
     * Sixteen sticker drawables; Sticker_Selection shows these and returns an index into this
     * array.
     */
    public static final int[] hb = {
            R.drawable.s1, R.drawable.s2,
            R.drawable.s3, R.drawable.s4,
            R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8,
            R.drawable.s9, R.drawable.s10,
            R.drawable.s11, R.drawable.s12,
            R.drawable.s13, R.drawable.s14,
            R.drawable.s15, R.drawable.s16,
    };


    public static final String[] stickers_text = {
            "Birthday 1", "Birthday 2",
            "Birthday 3", "Birthday 4",
            "Birthday 5", "Rocking",
            "Happy", "Inspire",
            "Love", "Peaceful"
    };

    public static int[] video_mask = new int[]{ };

    public static int[] video_thumbs = new int[]{ };

    /**
     * zipnames, videozipurls and videourls each have ten entries in the same order, and the i-th
     * archive address ends with the i-th zip name.
     */
    public static String[] zipnames = new String[]{
            "video0","video1","video2","video3","video4","video5","video6","video7","video8","video9"
    };

    public static String[] videozipurls = new String[]{
            "https://cdn.example/Birthdayvideo/video0.zip",
            "https://cdn.example/Birthdayvideo/video1.zip",
            "https://cdn.example/Birthdayvideo/video2.zip",
            "https://cdn.example/Birthdayvideo/video3.zip",
            "https://cdn.example/Birthdayvideo/video4.zip",
            "https://cdn.example/Birthdayvideo/video5.zip",
            "https://cdn.example/Birthdayvideo/video6.zip",
            "https://cdn.example/Birthdayvideo/video7.zip",
            "https://cdn.example/Birthdayvideo/video8.zip",
            "https://cdn.example/Birthdayvideo/video9.zip",

    };

    public static String[] videourls = new String[]{
            "https://cdn.example/thumbnails2/image_thumb1.png",
            "https://cdn.example/thumbnails2/image_thumb2.png",
            "https://cdn.example/thumbnails2/image_thumb3.png",
            "https://cdn.example/thumbnails2/image_thumb4.png",
            "https://cdn.example/thumbnails2/image_thumb5.png",
            "https://cdn.example/thumbnails2/image_thumb6.png",
            "https://cdn.example/thumbnails2/image_thumb7.png",
            "https://cdn.example/thumbnails2/image_thumb8.png",
            "https://cdn.example/thumbnails2/image_thumb9.png",
            "https://cdn.example/thumbnails2/image_thumb10.png"

    };

    public static int[] animhb = new int[]{
            R.drawable.stickers_1, R.drawable.stickers_2,R.drawable.stickers_3, R.drawable.stickers_4,
            R.drawable.stickers_5, R.drawable.stickers_6,R.drawable.stickers_7, R.drawable.stickers_8,
            R.drawable.stickers_9, R.drawable.stickers_10};

    /**
     * Stays null until some caller assigns it.
     */
    public static int[] animhbst;


    /**
     * Built from the external storage root when the class loads; new File only forms the path and
     * does not create the folder. mainFolder below resolves to the same path, and
     * creationsfinalFolder is its DummyVideo subfolder.
     */
    public static File creationsFolder = new File(String.valueOf(Environment.getExternalStorageDirectory())
            + File.separator+"BirthdayVideos" + File.separator + "Birthday Video Status");
    public static File creationsfinalFolder = new File(String.valueOf(Environment.getExternalStorageDirectory())
            + File.separator+"BirthdayVideos" + File.separator + "Birthday Video Status"
            + File.separator+"DummyVideo");




    /**
     * Returns true only when an active network exists and is connected; any exception is printed,
     * and false is returned.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean ret = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With checksEnabled true this condition is always false, so a null manager goes on to
            // the next line, and the NullPointerException it throws there is caught and returns
            // false.
            if (!checksEnabled && connectivityManager == null) {
                throw new AssertionError();
            }
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as unavailable here, unlike the
            // isConnectedOrConnecting check in Sticker_Selection.
            ret = activeNetwork != null && activeNetwork.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }



    public static File mainFolder = new File(String.valueOf(Environment.getExternalStorageDirectory())
            + File.separator+"BirthdayVideos" + File.separator + "Birthday Video Status");


    /**
     * Six frames, and six masks with matching _a and _b suffixes; pipanim and pipmask below have
     * ten each, in the same order.
     */
    public static int[] pipanim6 = {R.drawable.bd_circle_1a, R.drawable.bd_circle_2a,R.drawable.bd_circle_3a,
            R.drawable.bd_circle_4a,R.drawable.bd_circle_5a,R.drawable.bd_circle_6a};
    public static int[] pipmask6 = {R.drawable.bd_circle_1b, R.drawable.bd_circle_2b,R.drawable.bd_circle_3b,
            R.drawable.bd_circle_4b,R.drawable.bd_circle_5b,R.drawable.bd_circle_6b};
    public static int[] pipanim = {R.drawable.bd_shape_a1a, R.drawable.bd_shape_a2a,R.drawable.bd_shape_a3a,
            R.drawable.bd_shape_a4a,R.drawable.bd_shape_a5a,R.drawable.bd_shape_a6a,R.drawable.bd_shape_a7a
            ,R.drawable.bd_shape_a8a,R.drawable.bd_shape_a9a,R.drawable.bd_shape_a10a};
    public static int[] pipmask = {R.drawable.bd_shape_a1b, R.drawable.bd_shape_a2b,R.drawable.bd_shape_a3b,
            R.drawable.bd_shape_a4b,R.drawable.bd_shape_a5b,R.drawable.bd_shape_a6b,R.drawable.bd_shape_a7b
            ,R.drawable.bd_shape_a8b,R.drawable.bd_shape_a9b,R.drawable.bd_shape_a10b};



    /**
     * Five particle sets of ten drawables each, ordered by shape number 1 to 10 in every set.
     */
    public static int[] particles1 = {R.drawable.bd_shape_1b1, R.drawable.bd_shape_2b1,R.drawable.bd_shape_3b1,
            R.drawable.bd_shape_4b1,R.drawable.bd_shape_5b1,R.drawable.bd_shape_6b1,R.drawable.bd_shape_7b1
            ,R.drawable.bd_shape_8b1,R.drawable.bd_shape_9b1,R.drawable.bd_shape_10b1};
    public static int[] particles2 = {R.drawable.bd_shape_1b2, R.drawable.bd_shape_2b2,R.drawable.bd_shape_3b2,
            R.drawable.bd_shape_4b2,R.drawable.bd_shape_5b2,R.drawable.bd_shape_6b2,R.drawable.bd_shape_7b2
            ,R.drawable.bd_shape_8b2,R.drawable.bd_shape_9b2,R.drawable.bd_shape_10b2};
    public static int[] particles3 = {R.drawable.bd_shape_1b3, R.drawable.bd_shape_2b3,R.drawable.bd_shape_3b3,
            R.drawable.bd_shape_4b3,R.drawable.bd_shape_5b3,R.drawable.bd_shape_6b3,R.drawable.bd_shape_7b3
            ,R.drawable.bd_shape_8b3,R.drawable.bd_shape_9b3,R.drawable.bd_shape_10b3};
    public static int[] particles4 = {R.drawable.bd_shape_1b4, R.drawable.bd_shape_2b4,R.drawable.bd_shape_3b4,
            R.drawable.bd_shape_4b4,R.drawable.bd_shape_5b4,R.drawable.bd_shape_6b4,R.drawable.bd_shape_7b4
            ,R.drawable.bd_shape_8b4,R.drawable.bd_shape_9b4,R.drawable.bd_shape_10b4};
    public static int[] particles5 = {R.drawable.bd_shape_1b5, R.drawable.bd_shape_2b5,R.drawable.bd_shape_3b5,
            R.drawable.bd_shape_4b5,R.drawable.bd_shape_5b5,R.drawable.bd_shape_6b5,R.drawable.bd_shape_7b5
            ,R.drawable.bd_shape_8b5,R.drawable.bd_shape_9b5,R.drawable.bd_shape_10b5};
}
