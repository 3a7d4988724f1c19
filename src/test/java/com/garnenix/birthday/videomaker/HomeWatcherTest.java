/*
 * Checks that a started HomeWatcher sorts ACTION_CLOSE_SYSTEM_DIALOGS broadcasts by their "reason"
 * extra. "homekey" and "recentapps" each reach their own listener method, and any other reason, or
 * no reason at all, calls nothing. Calls are appended to one string, so the order and the count
 * are checked together.
 */
package com.garnenix.birthday.videomaker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    private final StringBuilder calls = new StringBuilder();

    private void press(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (reason != null) {
            intent.putExtra("reason", reason);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // next press is sent.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tellsHomeFromRecentsAndIgnoresOtherReasons() {
        HomeWatcher watcher = new HomeWatcher(RuntimeEnvironment.getApplication());
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            public void onHomePressed() {
                calls.append("home ");
            }

            public void onRecentAppPressed() {
                calls.append("recents ");
            }
        });
        watcher.startWatch();
        press("homekey");
        press("recentapps");
        press("globalactions");
        press(null);
        // Exactly two calls, in the order of the presses; "globalactions" and the press without an
        // extra add nothing.
        assertEquals("home recents ", calls.toString());
    }
}
