package com.synefen.sdk;

import android.app.Activity;

import com.liaobei.open.LiaoBeiApi;
import com.synefen.sdk.util.SDKTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LiaoBei login and sharing, for the app id in the manifest meta-data LIAOBEI_APPID.
 */
public class SDKForLiaoBei {
    private static SDKForLiaoBei instance;
    private LiaoBeiApi api;

    public static synchronized SDKForLiaoBei getInstance() {
        if (instance == null) {
            instance = new SDKForLiaoBei();
        }
        return instance;
    }

    public void init(Activity activity) {
        api = new LiaoBeiApi(activity, SDKTools.getMetaData(activity, "LIAOBEI_APPID"));
    }

    /** The code goes to the game as {"eventName":"OnLiaoBeiLogin","data":code}. */
    public void login() {
        api.login(new LiaoBeiApi.LoginListener() {
            @Override
            public void onLogin(String code) {
                SDKTools.sendEvent("OnLiaoBeiLogin", code);
            }
        });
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
}
