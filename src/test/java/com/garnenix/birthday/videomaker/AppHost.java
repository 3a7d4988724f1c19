package com.garnenix.birthday.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part that Robolectric leaves out: frame by frame (16 ms of looper time) it
 * draws the top activity's window into a bitmap, starts the activity each startActivity names,
 * hands a finished activity's result to its starter, and writes a PNG of each screen shown under
 * target/screens. Intents that no activity of the app takes (pickers, choosers, share targets)
 * are kept in {@link #external} for the caller to answer.
 */
public class AppHost {

    /** One started screen, with the request code its starter waits on (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    /** An intent for a screen outside the app, and the request code of its starter. */
    public static class External {
        public final Intent intent;
        public final int requestCode;
        final Activity starter;

        External(Intent intent, int requestCode, Activity starter) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.starter = starter;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    public final List<External> external = new ArrayList<>();
    private final File screens;
    private int shots;
    private Bitmap frame;
    /** When set, each frame lasts at least 16 ms of real time, for work timed by the clock. */
    public boolean realTime;

    public AppHost(Class<? extends Activity> launcher) {
        this(new Intent(RuntimeEnvironment.getApplication(), launcher));
    }

    public AppHost(Intent intent) {
        forgetFileProviderRoots();
        screens = new File("target/screens");
        screens.mkdirs();
        push(intent, -1);
    }

    /**
     * A new app process reads its FileProvider's roots afresh; FileProvider keeps them in a static
     * cache, which here would hold the external storage folder of an earlier test.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Runs frames until the top screen is of the given class and returns it. */
    public <T extends Activity> T top(Class<T> type, int maxFrames) {
        until(() -> type.isInstance(top()), maxFrames);
        return type.cast(top());
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Runs frames until the condition holds; fails after maxFrames. */
    public void until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == maxFrames) {
                throw new AssertionError("still waiting after " + maxFrames + " frames on " + top());
            }
            frame();
        }
    }

    public void click(int viewId) {
        View view = top().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + viewId + " on " + top());
        }
        view.performClick();
        frame();
    }

    /** Answers the oldest external intent with a result, as the system's screen would. */
    public void answer(int resultCode, Intent data) {
        External request = external.remove(0);
        shadowOf(request.starter).receiveResult(request.intent, resultCode, data);
        frame();
    }

    /** How many times the app asked for a screen of this class. */
    public int startedCount(Class<? extends Activity> type) {
        return (int) started.stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(type.getName())).count();
    }

    /** The last frame drawn of the top screen. */
    public Bitmap frameBitmap() {
        return frame;
    }

    public void frame() {
        if (realTime) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Activity top = top();
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            frame.eraseColor(0);
            decor.draw(new Canvas(frame));
        }
        startRequested(top);
        finishFinished();
    }

    private void startRequested(Activity top) {
        ShadowActivity shadow = shadowOf(top);
        List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
            requests.add(0, r);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // both lists hold each start; the one above is read
        }
        for (ShadowActivity.IntentForResult r : requests) {
            started.add(r.intent);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(r.intent, 0);
            if (r.intent.getComponent() == null && info == null) {
                external.add(new External(r.intent, r.requestCode, top));
            } else {
                push(r.intent, r.requestCode);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!stack.isEmpty()) {
            shot(top());
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(s -> type.isInstance(s.controller.get()))) {
            while (!type.isInstance(stack.get(stack.size() - 1).controller.get())) {
                destroy(stack.remove(stack.size() - 1));
            }
            destroy(stack.remove(stack.size() - 1));
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            Screen below = stack.get(stack.size() - 1);
            below.controller.pause().stop();
            below.stopped = true;
        }
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode, intent));
        if (top().isFinishing()) {
            // a screen that starts the next one and finishes in onCreate
            startRequested(top());
        }
    }

    /** Removes each finished screen, handing its result to the screen below it. */
    private void finishFinished() {
        boolean topFinished = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen done = stack.get(i);
            if (!done.controller.get().isFinishing()) {
                continue;
            }
            if (i == stack.size() - 1) {
                shot(done.controller.get());
                topFinished = true;
            }
            stack.remove(i);
            destroy(done);
            if (done.requestCode >= 0 && i > 0) {
                ShadowActivity shadow = shadowOf(done.controller.get());
                shadowOf(stack.get(i - 1).controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        if (topFinished && !stack.isEmpty()) {
            Screen next = stack.get(stack.size() - 1);
            next.controller.restart().resume();
            next.stopped = false;
        }
    }

    private void destroy(Screen screen) {
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
    }

    /** Writes the last frame of the given screen as target/screens/NN-Name.png. */
    public void shot(Activity activity) {
        if (frame == null) {
            return;
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a command (ffmpeg, ffprobe) to its end; fails unless it exits 0. Returns its output. */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) {
            throw new AssertionError(String.join(" ", cmd) + "\n" + out);
        }
        return out;
    }

    /** Shows the current top screen in a PNG; used at the end of a run. */
    public void shotTop() {
        shot(top());
    }
}
