package com.alipay.share.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for Alipay's share SDK. The Alipay app, a sharing service, is not rebuilt: a share is
 * printed and delivered.
 */
public class AlipayShareApi {
    private final String appId;

    public AlipayShareApi(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * kind is text, image or link. imageUrl is an image on the web (the image itself, or a link's
     * thumbnail); imagePath is a local image file (the same, sent as data).
     */
    public boolean share(String kind, String title, String text, String url, String imageUrl, String imagePath) {
        String line = "Alipay " + appId + " share " + kind + ": title=" + title + " text=" + text + " url=" + url
                + " imageUrl=" + imageUrl + (imagePath == null ? "" : " image=" + new File(imagePath).length() + " bytes");
        System.out.println(line);
        Log.i("Alipay", line);
        return true;
    }
}
