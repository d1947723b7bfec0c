package com.synefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches MainSdkActivity as Android's launcher does, with the deep link -Dlink and
 * the XianLiaoJoinRoom extra -DjoinRoom when given, then plays the game's part. Each line of the
 * file -Dcalls names a method of the activity and its arguments, split on spaces (the last takes
 * the rest of the line); what it returns is printed. Activities of this app that a call starts
 * are launched in turn, as Android would; any other started intent is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private MainSdkActivity activity;

    @Test
    public void run() throws Exception {
        Intent intent = Game.launchIntent();
        if (!System.getProperty("link", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("link")));
        }
        if (!System.getProperty("joinRoom", "").isEmpty()) {
            intent.putExtra("XianLiaoJoinRoom", System.getProperty("joinRoom"));
        }
        start(intent);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                call(line.trim());
            }
        }
    }

    private void call(String line) throws Exception {
        String name = line.split(" ")[0];
        for (Method method : MainSdkActivity.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            String[] words = line.split(" +", types.length + 1);
            if (method.getName().equals(name) && words.length == types.length + 1 && isSimple(types)) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = convert(types[i], words[i + 1]);
                }
                method.setAccessible(true);
                Object result = method.invoke(activity, args);
                System.out.println(name + " -> " + result);
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                startedActivities();
                return;
            }
        }
        System.out.println(name + ": no such method with those arguments");
    }

    private static boolean isSimple(Class<?>[] types) {
        for (Class<?> type : types) {
            if (!type.isPrimitive() && type != String.class && type != Context.class) {
                return false;
            }
        }
        return true;
    }

    private Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == Context.class) {
            return activity;
        }
        return word;
    }

    private void start(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        if (started instanceof MainSdkActivity) {
            activity = (MainSdkActivity) started;
        }
        startedActivities();
    }

    private void startedActivities() throws Exception {
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                start(next);
            } else {
                System.out.println("started: " + next);
            }
        }
    }
}
