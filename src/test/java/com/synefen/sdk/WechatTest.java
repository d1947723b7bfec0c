/*
 * Robolectric tests that drive MainSdkActivity's WeChat calls and check them in two places: the
 * requests it logs under the "wechat" tag, and the lines that Game.messages() collects for the
 * game. The answer helper stands in for the WeChat app replying. It fills a Bundle from a response
 * and sends it through WeChat's own channel. It then builds the entry activity from the intent
 * that this started. The expected strings follow the gameObject.method(message) form of the
 * UnityPlayer stub.
 */
package com.synefen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synefen.sdk.wxapi.WXEntryActivity;
import com.synefen.sdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    /** Plays the WeChat app: hands the entry activity an answer, as WeChat's own channel builds it. */
    private static void answer(MainSdkActivity activity, Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=wx-test";
        args.bundle = bundle;
        // Under Robolectric this start is only recorded by the shadow application, not run.
        MMessageActV2.send(activity.getApplication(), args);
        // Takes the recorded intent and runs the entry activity's lifecycle with it.
        Robolectric.buildActivity(entry, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
    }

    private static String wechatLog() {
        // The tests search this list's text with contains, so other log lines do not matter.
        return ShadowLog.getLogsForTag("wechat").toString();
    }

    @Test
    public void loginSendsAuthAndAnswerReachesGame() {
        MainSdkActivity activity = Game.launch();
        activity.InitWechat("wx-test");
        activity.loginWechat();
        // Login only logs the request it sends; the answer comes later through WXEntryActivity.
        assertTrue(wechatLog().contains("send " + SendAuth.Req.class.getName()));
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "auth-code-1";
        answer(activity, WXEntryActivity.class, ok);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(activity, WXEntryActivity.class, denied);
        // A success passes its code on and a failure passes its errCode; ERR_AUTH_DENIED is -4 in
        // the WeChat SDK.
        assertEquals("[GameSDKCallback.OnLoginWechatResult(auth-code-1), GameSDKCallback.OnLoginWechatResult(-4)]",
                Game.messages().toString());
    }

    @Test
    public void rechargeSendsPayAndAnswerReachesGame() {
        MainSdkActivity activity = Game.launch();
        // WeChat is set up through initApp's JSON here rather than through InitWechat.
        activity.initApp("{\"shareApp\":\"Wechat\",\"AppID\":\"wx-test\"}");
        activity.wechatRecharge("{\"appid\":\"wx-test\",\"partnerid\":\"1\",\"prepayid\":\"p-9\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        assertTrue(wechatLog().contains("send " + PayReq.class.getName()));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(activity, WXPayEntryActivity.class, resp);
        // ERR_USER_CANCEL is -2 in the WeChat SDK.
        assertEquals("[GameSDKCallback.OnWechatRecharge(-2)]", Game.messages().toString());
    }

    @Test
    public void sharesWithoutShareAppGoToWechat() throws IOException {
        MainSdkActivity activity = Game.launch();
        activity.InitWechat("wx-test");
        // The same file path feeds both the image share and the mini-program share.
        String image = DeviceTest.jpeg("share.jpg", 600, 300).getPath();
        activity.shareText("{\"text\":\"hi\"}");
        activity.shareUrl("{\"url\":\"https://example.com\",\"title\":\"t\"}");
        activity.shareImage("{\"imagePath\":\"" + image + "\",\"scene\":1}");
        activity.shareMiniProgram("{\"userName\":\"gh_1\",\"imagePath\":\"" + image + "\"}");
        activity.commonRequest("{\"eventName\":\"CallWXLaunchMiniProgram\",\"userName\":\"gh_1\"}");
        String log = wechatLog();
        // Shares without a "scene" field are logged with scene 0; only the image share asks for 1.
        assertTrue(log.contains("share WXTextObject to scene 0"));
        assertTrue(log.contains("share WXWebpageObject to scene 0"));
        assertTrue(log.contains("share WXImageObject to scene 1"));
        assertTrue(log.contains("share WXMiniProgramObject to scene 0"));
        // The commonRequest event sends a launch request, not a share.
        assertTrue(log.contains("send " + WXLaunchMiniProgram.Req.class.getName()));
    }
}
