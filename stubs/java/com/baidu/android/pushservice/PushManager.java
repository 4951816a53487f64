// Plain stand-in for Baidu's push SDK (no push service here): startWork registers nothing (no
// push channel is bound, so onBind is never called), and the notification builder is kept unused.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "no push service: not registered");
    }

    /**
     * Empty here: the builder is neither stored nor applied.
     */
    public static void setNotificationBuilder(Context context, int notificationBuilderId, CustomPushNotificationBuilder builder) {
    }
}
