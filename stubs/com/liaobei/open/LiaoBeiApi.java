package com.liaobei.open;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the LiaoBei open SDK. The LiaoBei app, a sign-in and sharing service, is not
 * rebuilt: a share is printed and delivered; a sign-in is answered with a fresh one-time code.
 */
public class LiaoBeiApi {
    public interface LoginListener {
        void onLogin(String code);
    }

    private final String appId;

    public LiaoBeiApi(Context context, String appId) {
        this.appId = appId;
    }

    /** kind is text, image or link; imagePath is a local image file. */
    public boolean share(String kind, String title, String text, String url, String imagePath) {
        String line = "LiaoBei " + appId + " share " + kind + ": title=" + title + " text=" + text + " url=" + url
                + (imagePath == null ? "" : " image=" + new File(imagePath).length() + " bytes");
        System.out.println(line);
        Log.i("LiaoBei", line);
        return true;
    }

    public boolean login(LoginListener listener) {
        listener.onLogin(UUID.randomUUID().toString());
        return true;
    }
}
