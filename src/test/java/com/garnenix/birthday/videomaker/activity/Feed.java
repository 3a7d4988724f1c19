package com.garnenix.birthday.videomaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.utils.SharedString;
import com.garnenix.birthday.videomaker.utils.SharedUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/** Test helpers: the stand-in feed server, the app opened on the feed, waits and list reads. */
class Feed {
    static FeedServer server;

    /** Starts the server once and points Remote Config (api_url, api_key) at it. */
    static void start() throws IOException {
        if (server == null) {
            server = FeedServer.start(0, new File("stubs/feedserver/feed.json"), "test-key");
        }
        System.setProperty("api_url", server.url());
        System.setProperty("api_key", "test-key");
    }

    /** Home, then its Online videos button, once MyApplication has stored the API address. */
    static MainActivity open(AppHost host) {
        await(host, () -> !SharedUtils.get(SharedString.MYGST_API).isEmpty());
        host.click(R.id.online_videos);
        return host.top(MainActivity.class, 5);
    }

    /** The home, with the storage permissions the feed asks for granted. */
    static AppHost home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new AppHost(MainActivity2.class);
    }

    /** Runs frames, with real time for the server and the app's threads, until cond holds. */
    static void await(AppHost host, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + host.top());
            }
            host.frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a screen of the given class on top, started from a background thread. */
    static <T extends android.app.Activity> T await(AppHost host, Class<T> type) {
        await(host, () -> type.isInstance(host.top()));
        return type.cast(host.top());
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Positions of the ad slots, the entries whose view type is not a video's. */
    static List<Integer> adSlots(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != adapter.getItemViewType(0)) {
                slots.add(i);
            }
        }
        return slots;
    }

    /** Titles of the items laid out on screen. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The folder the album lists. */
    static File album() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker");
        folder.mkdirs();
        return folder;
    }

    /** A 1 s test MP4 made with ffmpeg. */
    static File mp4(File file) throws Exception {
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=1",
                "-pix_fmt", "yuv420p", "-y", file.getPath()).inheritIO().start();
        if (ffmpeg.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed for " + file);
        }
        return file;
    }
}
