package com.synefen.sdk;

import android.app.Activity;

import com.alipay.share.sdk.AlipayShareApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sharing to Alipay.
 */
public class SDKForAlipay {
    private static SDKForAlipay instance;
    private AlipayShareApi api;

    public static synchronized SDKForAlipay getInstance() {
        if (instance == null) {
            instance = new SDKForAlipay();
        }
        return instance;
    }

    /** Creates the API for json's "AppID". */
    public void initApi(Activity activity, JSONObject json) throws JSONException {
        api = new AlipayShareApi(activity, json.getString("AppID"));
    }

    /** "text". */
    public void shareText(JSONObject json) throws JSONException {
        api.share("text", null, json.getString("text"), null, null, null);
    }

    /** "imagePath", a local image file. */
    public void shareImage(JSONObject json) throws JSONException {
        api.share("image", null, null, null, null, json.getString("imagePath"));
    }

    /** "imageUrl", an image on the web. */
    public void shareUrlImage(JSONObject json) throws JSONException {
        api.share("image", null, null, null, json.getString("imageUrl"), null);
    }

    /** "url", "title", "description", "thumbUrl". */
    public void shareUrl(JSONObject json) throws JSONException {
        api.share("link", json.optString("title"), json.optString("description"), json.getString("url"),
                json.getString("thumbUrl"), null);
    }

    /** "url", "title", "description", "imagePath", a local image sent as the thumbnail data. */
    public void shareUrlWithThumbData(JSONObject json) throws JSONException {
        api.share("link", json.optString("title"), json.optString("description"), json.getString("url"),
                null, json.getString("imagePath"));
    }
}
