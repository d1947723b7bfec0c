/*
 * Wraps JPush's static API as a lazily created singleton that passes the application context of
 * MainSdkActivity.mainSdkActivity on every call, so that static field must be set before any
 * method runs. Most methods pass straight through. setTags first parses the game's text, and
 * setPushTime and setSilenceTime first parse or range-check their arguments. The time setters
 * return false without calling JPush when a value fails.
 */
package com.synefen.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The game's JPush calls, on the application context of the running MainSdkActivity.
 */
public class JPushBridge {
    private static JPushBridge instance;

    public static synchronized JPushBridge getInstance() {
        if (instance == null) {
            instance = new JPushBridge();
        }
        return instance;
    }

    /**
     * Read afresh on each call rather than cached, so it follows whichever activity the static
     * field holds at that moment.
     */
    private Context context() {
        return MainSdkActivity.mainSdkActivity.getApplicationContext();
    }

    public void initJPush() {
        JPushInterface.init(context());
    }

    public void stopJPush() {
        JPushInterface.stopPush(context());
    }

    public void resumeJPush() {
        JPushInterface.resumePush(context());
    }

    public boolean isPushStopped() {
        return JPushInterface.isPushStopped(context());
    }

    public void quit() {
        JPushInterface.onKillProcess(context());
    }

    public void setDebug(boolean isDebug) {
        JPushInterface.setDebugMode(context(), isDebug);
    }

    public String getRegistrationId() {
        return JPushInterface.getRegistrationID(context());
    }

    /** tagsStr is a comma-separated list; blanks around a tag and empty tags are dropped. */
    public boolean setTags(String tagsStr) {
        // A set, so duplicates collapse: " a, b,,a " yields {a, b}. An empty input splits to one
        // empty piece, which is skipped, so an empty set is still sent to JPush.
        Set<String> tags = new HashSet<>();
        for (String tag : tagsStr.split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        JPushInterface.setTags(context(), tags);
        // Always true; nothing from the JPush call is checked.
        return true;
    }

    public boolean setAlias(String alias) {
        JPushInterface.setAlias(context(), alias);
        return true;
    }

    /**
     * days is a comma-separated list of 0 (Sunday) to 6; hours are 0 to 23. Anything else is not
     * taken and gives false.
     */
    public boolean setPushTime(String days, int startHour, int endHour) {
        // Example: "1, 3,5" parses to {1, 3, 5}. "1,7" returns false at 7, and "1,x" or "" returns
        // false through NumberFormatException. A rejected list is never partly sent.
        Set<Integer> daySet = new HashSet<>();
        try {
            for (String day : days.split(",")) {
                int d = Integer.parseInt(day.trim());
                if (d < 0 || d > 6) {
                    return false;
                }
                daySet.add(d);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Only each hour's range is checked; a startHour after endHour is passed on unchanged.
        if (!isHour(startHour) || !isHour(endHour)) {
            return false;
        }
        JPushInterface.setPushTime(context(), daySet, startHour, endHour);
        return true;
    }

    /** Hours 0 to 23 and minutes 0 to 59, else false. */
    public boolean setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        if (!isHour(startHour) || !isHour(endHour) || !isMinute(startMinute) || !isMinute(endMinute)) {
            return false;
        }
        JPushInterface.setSilenceTime(context(), startHour, startMinute, endHour, endMinute);
        return true;
    }

    public void setLatestNotificationNumber(int maxNum) {
        JPushInterface.setLatestNotificationNumber(context(), maxNum);
    }

    public void initCrashHandler() {
        JPushInterface.initCrashHandler(context());
    }

    public void stopCrashHandler() {
        JPushInterface.stopCrashHandler(context());
    }

    /**
     * Shared by both time setters; 24 or -1 fails.
     */
    private static boolean isHour(int hour) {
        return hour >= 0 && hour <= 23;
    }

    private static boolean isMinute(int minute) {
        return minute >= 0 && minute <= 59;
    }
}
