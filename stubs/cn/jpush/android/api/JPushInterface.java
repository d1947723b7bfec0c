/*
 * Keeps every setting in the app's private "jpush" preferences and reaches no push server. Init
 * gives a random 32-hex-character registration id once per install, where the real client gets its
 * id from the JPush server.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's Android client. The push server is not rebuilt: the client keeps what was
 * set and whether push is stopped in the app's "jpush" preferences, and issues one registration
 * id per install.
 */
public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void setDebugMode(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void onKillProcess(Context context) {
        prefs(context).edit().putLong("killedAt", System.currentTimeMillis()).apply();
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static void setTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static void setAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        prefs(context).edit().putString("pushTime", days + " " + startHour + "-" + endHour).apply();
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("silenceTime", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt("latestNotificationNumber", maxNum).apply();
    }

    public static void initCrashHandler(Context context) {
        prefs(context).edit().putBoolean("crashHandler", true).apply();
    }

    public static void stopCrashHandler(Context context) {
        prefs(context).edit().putBoolean("crashHandler", false).apply();
    }
}
