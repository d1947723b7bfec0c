/*
 * Receives WeChat's callbacks as a short-lived activity. onCreate hands the incoming intent to
 * SDKForWechat with this activity as handler and finishes at once. onResp turns login and payment
 * results into game callbacks, and requests from WeChat are ignored.
 */
package com.synefen.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.synefen.sdk.MainSdkActivity;
import com.synefen.sdk.SDKForWechat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answers: a login gives the game the auth code, or the error code when it failed; a
 * payment gives the game its result code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKForWechat.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // On success the auth code is sent. Otherwise the numeric error code is sent as text,
            // for example -2 for a cancelled login, so the game must tell the two apart by
            // content.
            MainSdkActivity.sendCallback(MainSdkActivity.CALLBACK_LOGIN,
                    resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : String.valueOf(resp.errCode));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only the error code goes to the game, 0 meaning success.
            MainSdkActivity.sendCallback(MainSdkActivity.CALLBACK_WECHATRECHARGE, String.valueOf(resp.errCode));
        }
    }
}
