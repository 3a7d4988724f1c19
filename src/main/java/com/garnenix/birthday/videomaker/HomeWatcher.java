/*
 * Turns the system's close-system-dialogs broadcast into listener calls. startWatch registers the
 * single receiver on the context given to the constructor, and each broadcast's "reason" extra
 * picks which listener method runs. The receiver reads the listener field when a broadcast
 * arrives, so the listener may be set before or after startWatch; until it is set, broadcasts are
 * dropped.
 */
package com.garnenix.birthday.videomaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user presses the home key or the recent-apps key, from the system's
 * close-system-dialogs broadcast.
 */
public class HomeWatcher {

    private final Context context;
    private OnHomePressedListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null || reason == null) {
                return;
            }
            // Any other reason calls nothing.
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onRecentAppPressed();
            }
        }
    };

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
