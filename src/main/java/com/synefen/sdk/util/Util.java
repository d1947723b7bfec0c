/*
 * Answers device-information queries for commonRequest by switching on the request's eventName.
 */
package com.synefen.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Device facts for commonRequest, by eventName: GetPhoneModel, GetSystemVersion,
     * GetAndroidId, GetAppVersion. Any other name gives "".
     */
    public static String Device(Context context, JSONObject json) throws JSONException, PackageManager.NameNotFoundException {
        // A missing eventName throws JSONException, and GetAppVersion can throw
        // NameNotFoundException. Both reach the caller instead of becoming "".
        switch (json.getString("eventName")) {
            case "GetPhoneModel":
                return Build.MODEL;
            case "GetSystemVersion":
                return Build.VERSION.RELEASE;
            case "GetAndroidId":
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            case "GetAppVersion":
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            default:
                return "";
        }
    }
}
