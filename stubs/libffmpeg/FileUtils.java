/*
 * Stand-in for the ffmpeg Android library's file helpers: the folder where finished videos are
 * kept (named as the app's app_name string; the album lists it).
 */
package libffmpeg;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker");
}
