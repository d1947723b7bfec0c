/*
 * Drives WeChat's OpenSDK through one IWXAPI held by a lazily created singleton. initApi must run
 * first: every send dereferences api, while handleIntent does nothing until then. Each public
 * action builds an SDK request from the game's JSON and funnels it through send; sharing goes
 * through share, which adds the transaction id and target scene. Results do not return here;
 * WeChat delivers them to the entry activities, which call handleIntent with themselves as the
 * handler.
 */
package com.synefen.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.synefen.sdk.util.PhotoUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login, payment, sharing and mini programs through WeChat's OpenSDK. WeChat answers
 * through wxapi.WXEntryActivity and wxapi.WXPayEntryActivity.
 */
public class SDKForWechat {
    /**
     * Pixel bound for share thumbnails through PhotoUtil.decodeBitmap; for example, a 600x300
     * image becomes 150x75.
     */
    private static final int THUMB_SIZE = 150;
    private static SDKForWechat instance;
    private IWXAPI api;

    public static synchronized SDKForWechat getInstance() {
        if (instance == null) {
            instance = new SDKForWechat();
        }
        return instance;
    }

    /** Creates and registers the API for json's "AppID". */
    public void initApi(Context context, JSONObject json) throws JSONException {
        String appId = json.getString("AppID");
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        // The app must be registered under the same id before WeChat accepts its requests.
        api.registerApp(appId);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Before initApi there is no API, so an incoming intent is ignored.
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds serves as the state value that WeChat echoes back with
        // the login response.
        req.state = String.valueOf(System.currentTimeMillis());
        send(req);
    }

    /** The game's order JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign. */
    public void recharge(String json) {
        // Each field comes from a lowercase key of the order. Any missing key throws
        // JSONException, which is only printed, so no payment request is sent and the game gets no
        // answer from this method.
        try {
            JSONObject order = new JSONObject(json);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            send(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** "text"; "scene" 0 chat (the default), 1 timeline. */
    public void shareText(JSONObject json) throws JSONException {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(json.getString("text")));
        // The description repeats the message text.
        message.description = json.getString("text");
        share(message, json);
    }

    /** "url", "title", "description", "scene". */
    public void shareUrl(JSONObject json) throws JSONException {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(json.getString("url")));
        // optString gives "" for a missing title or description, while a missing url throws before
        // anything is sent.
        message.title = json.optString("title");
        message.description = json.optString("description");
        share(message, json);
    }

    /** "imagePath", a local image file; "scene". */
    public void shareImage(JSONObject json) throws JSONException {
        WXImageObject image = new WXImageObject();
        image.setImagePath(json.getString("imagePath"));
        WXMediaMessage message = new WXMediaMessage(image);
        // Decodes the file just stored on the image object into a thumbnail that fits within
        // 150x150.
        message.setThumbImage(PhotoUtil.decodeBitmap(image.imagePath, THUMB_SIZE, THUMB_SIZE));
        share(message, json);
    }

    /**
     * "userName", "path", "webpageUrl" (for old WeChat versions), "title", "description",
     * "imagePath" (the card's image, a local file).
     */
    public void shareMiniProgram(JSONObject json) throws JSONException {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.userName = json.getString("userName");
        program.path = json.optString("path");
        // Falls back to "" when the JSON has no webpageUrl.
        program.webpageUrl = json.optString("webpageUrl");
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = json.optString("title");
        message.description = json.optString("description");
        // Unlike the title and path, the card image is required; a missing imagePath throws.
        message.setThumbImage(PhotoUtil.decodeBitmap(json.getString("imagePath"), THUMB_SIZE, THUMB_SIZE));
        share(message, json);
    }

    /** "userName", "path", "miniprogramType" (0 release, 1 test, 2 preview). */
    public void callWXLaunchMiniProgram(JSONObject json) throws JSONException {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = json.getString("userName");
        req.path = json.optString("path");
        // optInt gives 0, the release build, when the key is missing.
        req.miniprogramType = json.optInt("miniprogramType");
        send(req);
    }

    private void share(WXMediaMessage message, JSONObject json) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession (chat) when the JSON has no scene; 1 sends to the timeline.
        req.scene = json.optInt("scene", SendMessageToWX.Req.WXSceneSession);
        Log.d("wechat", "share " + message.mediaObject.getClass().getSimpleName() + " to scene " + req.scene);
        send(req);
    }

    private void send(BaseReq req) {
        // The boolean from sendReq is only logged; no caller receives it.
        Log.d("wechat", "send " + req.getClass().getName() + ": " + api.sendReq(req));
    }
}
