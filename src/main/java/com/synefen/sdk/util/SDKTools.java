package com.synefen.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.synefen.sdk.MainSdkActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools {

    /**
     * The application's manifest meta-data value under key, as text, or null when the key is
     * absent. aapt stores numbers and booleans with their own types, so "100000" comes back from
     * an Integer and "true" from a Boolean.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Sends the game {"eventName": eventName, "data": data} on OnSdkCallbackCall.
     */
    public static void sendEvent(String eventName, String data) {
        try {
            JSONObject json = new JSONObject().put("eventName", eventName).put("data", data);
            MainSdkActivity.sendCallback(MainSdkActivity.CALLBACK_ONSDKCALLBACKCALL, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
