package com.zxinsight;

import android.content.Context;

/**
 * Stand-in for MagicWindow's page statistics; nothing is reported here.
 */
public class Session {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
