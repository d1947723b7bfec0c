package com.synefen.sdk.xlapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synefen.sdk.MainSdkActivity;
import com.synefen.sdk.util.SDKTools;

import org.xianliao.im.sdk.XianLiaoApi;

/**
 * XianLiao's answers: a login code goes to the game as {"eventName":"OnXianLiaoLogin","data":code};
 * a room invite starts the game anew with the room id in the XianLiaoJoinRoom extra.
 */
public class XLEntryActivity extends Activity implements XianLiaoApi.EventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XianLiaoApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onLogin(String code) {
        SDKTools.sendEvent("OnXianLiaoLogin", code);
    }

    @Override
    public void onRoomInvite(String roomId) {
        Intent intent = new Intent(this, MainSdkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent.putExtra("XianLiaoJoinRoom", roomId));
    }
}
