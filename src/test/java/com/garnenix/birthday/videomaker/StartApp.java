package com.garnenix.birthday.videomaker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from a launcher activity and runs it for a number of frames,
 * writing a PNG of each screen shown under target/screens:
 * mvn test -Dtest=StartApp [-Dlauncher=com.garnenix.photoeditor.SplashScreenActivity] [-Dframes=400]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", SplashScreenActivity.class.getName());
        int frames = Integer.getInteger("frames", 400);
        AppHost host = new AppHost((Class<? extends Activity>) Class.forName(launcher));
        host.realTime = true;
        host.frames(frames);
        host.shotTop();
        for (AppHost.External e : host.external) {
            System.out.println("left to the system: " + e.intent);
        }
    }
}
