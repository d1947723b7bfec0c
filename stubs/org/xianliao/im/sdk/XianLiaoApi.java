package org.xianliao.im.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the XianLiao open SDK. The XianLiao app, a sign-in and sharing service, is not
 * rebuilt: a share is printed and delivered; a sign-in is answered with a fresh one-time code.
 * XianLiao answers the game, and opens it for a room invite that a player taps, through the
 * game's activity {@code <package>.xlapi.XLEntryActivity}, with the extras below.
 */
public class XianLiaoApi {
    public static final String EXTRA_CODE = "xianliao_code";
    public static final String EXTRA_ROOM_ID = "xianliao_room_id";

    public interface EventHandler {
        void onLogin(String code);

        void onRoomInvite(String roomId);
    }

    private final String appId;

    public XianLiaoApi(Context context, String appId) {
        this.appId = appId;
    }

    /** kind is text, image, link or game; imagePath is a local image file. */
    public boolean share(String kind, String title, String text, String url, String imagePath) {
        String line = "XianLiao " + appId + " share " + kind + ": title=" + title + " text=" + text + " url=" + url
                + (imagePath == null ? "" : " image=" + new File(imagePath).length() + " bytes");
        System.out.println(line);
        Log.i("XianLiao", line);
        return true;
    }

    public boolean login(Activity activity) {
        Intent answer = new Intent().setClassName(activity, activity.getPackageName() + ".xlapi.XLEntryActivity");
        activity.startActivity(answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString()));
        return true;
    }

    public static boolean handleIntent(Intent intent, EventHandler handler) {
        if (intent.hasExtra(EXTRA_CODE)) {
            handler.onLogin(intent.getStringExtra(EXTRA_CODE));
        } else if (intent.hasExtra(EXTRA_ROOM_ID)) {
            handler.onRoomInvite(intent.getStringExtra(EXTRA_ROOM_ID));
        } else {
            return false;
        }
        return true;
    }
}
