/*
 * Starts TalkingData analytics with the activity's application context, reached through a lazily
 * created singleton.
 */
package com.synefen.sdk;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;

/**
 * TalkingData analytics for the app.
 */
public class TalkingDataMgr {
    private static TalkingDataMgr instance;

    public static synchronized TalkingDataMgr getInstance() {
        if (instance == null) {
            instance = new TalkingDataMgr();
        }
        return instance;
    }

    public void init(Activity activity) {
        TCAgent.init(activity.getApplicationContext());
    }
}
