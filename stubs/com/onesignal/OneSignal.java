/*
 * Stand-in for the OneSignal push SDK: initialisation does nothing and no push arrives.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static void initWithContext(Context context, String appId) {
    }
}
