package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData's analytics agent. No analytics server is reached: the start is
 * recorded in the log.
 */
public class TCAgent {
    public static void init(Context context) {
        Log.i("TalkingData", "started for " + context.getPackageName());
    }
}
