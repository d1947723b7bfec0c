/*
 * Reports each signal-strength change to MainSdkActivity as a connection type code and a signal
 * level. Init must be called with the activity before the listener receives callbacks, because
 * every callback and every service lookup goes through that stored activity. getType checks the
 * active connection first and reads the telephony network type only when that connection is not
 * Wi-Fi.
 */
package com.synefen.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.synefen.sdk.MainSdkActivity;

/**
 * Passes each signal-strength change to the activity as a type code (-101 on Wi-Fi, else 1, 2
 * or 3 for 2G, 3G or 4G, 0 otherwise) and the level from SignalStrength.getLevel().
 */
public class MyPhoneStateListener extends PhoneStateListener {
    private MainSdkActivity activity;

    public void Init(MainSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // The type is worked out again on every change, so a switch from LTE to Wi-Fi shows at the
        // next signal update, as DeviceTest expects.
        activity.setSignalStrenth(getType(), signalStrength.getLevel());
    }

    private int getType() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network (null), the check falls through to the cellular type rather than
        // counting as Wi-Fi.
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            return -101;
        }
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tel.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                // 2G.
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                // 3G.
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as 3.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 3;
            default:
                // Types not listed, such as NETWORK_TYPE_UNKNOWN or NETWORK_TYPE_NR, give 0.
                return 0;
        }
    }
}
