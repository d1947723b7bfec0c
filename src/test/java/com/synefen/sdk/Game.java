package com.synefen.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The game's side in tests: launches MainSdkActivity as the launcher does and reads what it was sent. */
final class Game {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    static MainSdkActivity launch() {
        return launch(launchIntent());
    }

    static MainSdkActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainSdkActivity.class, intent).setup().get();
    }

    /** Every message sent to the game so far, as "GameSDKCallback.method(params)". */
    static List<String> messages() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
