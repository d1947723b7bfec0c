/*
 * Wraps the XianLiao SDK as a singleton holding two pieces of state. init stores the activity that
 * login later passes to the SDK, and initApi creates the API for the game's app id. Both must have
 * run before login; the share methods need only initApi. Each share maps one kind of content onto
 * the SDK's five-argument share call and leaves the unused slots null.
 */
package com.synefen.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xianliao.im.sdk.XianLiaoApi;

/**
 * XianLiao login and sharing. XianLiao answers through xlapi.XLEntryActivity.
 */
public class SDKForXianLiao {
    private static SDKForXianLiao instance;
    /**
     * Kept separately from the activity given to initApi; login uses this one.
     */
    private Activity activity;
    private XianLiaoApi api;

    public static synchronized SDKForXianLiao getInstance() {
        if (instance == null) {
            instance = new SDKForXianLiao();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Creates the API for json's "AppID". */
    public void initApi(Activity activity, JSONObject json) throws JSONException {
        api = new XianLiaoApi(activity, json.getString("AppID"));
    }

    public void login() {
        api.login(activity);
    }

    /** "text". */
    public void shareText(JSONObject json) throws JSONException {
        api.share("text", null, json.getString("text"), null, null);
    }

    /** "imagePath", a local image file. */
    public void shareImage(JSONObject json) throws JSONException {
        api.share("image", null, null, null, json.getString("imagePath"));
    }

    /** "url", "title", "description". */
    public void shareUrl(JSONObject json) throws JSONException {
        api.share("link", json.optString("title"), json.optString("description"), json.getString("url"), null);
    }

    /** A room invite: "roomToken", "title", "description". */
    public void shareGame(JSONObject json) throws JSONException {
        // The room token goes in the slot that the link share uses for its url; a missing token
        // throws.
        api.share("game", json.optString("title"), json.optString("description"), json.getString("roomToken"), null);
    }
}
