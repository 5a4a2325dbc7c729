// Stand-in for the Umeng analytics SDK (a remote statistics service, not had here): counts screen time, shows nothing.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

public class MobclickAgent {
    private static long resumedAt;
    private static long totalMillis;

    public static void onResume(Context context) {
        resumedAt = SystemClock.uptimeMillis();
    }

    public static void onPause(Context context) {
        if (resumedAt != 0) {
            totalMillis += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }
}
