/*
 * Checks the splash screen in real time: after 53 frames the progress bar is part-filled, the home
 * screen is on top within 300 frames with the bar at 100, and 30 more frames start no second home
 * screen.
 */
package com.garnenix.birthday.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void fillsTheBarThenOpensTheHomeOnce() {
        AppHost host = new AppHost(SplashScreenActivity.class);
        SplashScreenActivity splash = (SplashScreenActivity) host.top();
        ProgressBar bar = splash.findViewById(R.id.progressbar);
        // Set before any frames run, so that the splash's delays are measured against real time.
        host.realTime = true;
        // the bar starts filling after 800 ms and is still on its way a few frames later
        host.frames(53);
        assertTrue("progress " + bar.getProgress(), bar.getProgress() > 0 && bar.getProgress() < 100);
        host.top(MainActivity2.class, 300);
        assertEquals(100, bar.getProgress());
        host.frames(30);
        // startedCount must show exactly one start of MainActivity2.
        assertEquals(1, host.startedCount(MainActivity2.class));
    }
}
