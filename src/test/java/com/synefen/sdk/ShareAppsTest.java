/*
 * Tests sharing and login through three outside apps, each of which logs one line per call it
 * receives under a tag named after the app. Each test launches the activity, chooses the app with
 * the shareApp field of the JSON it passes, and compares the logged lines in order. The XianLiao
 * tests also follow the login answer and a room invitation back through XLEntryActivity into the
 * game.
 */
package com.synefen.sdk;

import android.content.Intent;

import com.synefen.sdk.xlapi.XLEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xianliao.im.sdk.XianLiaoApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAppsTest {
    /** What the app's stand-in was handed, a line each. */
    private static List<String> received(String app) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(app)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void xianLiaoSharesAndRoomShare() throws IOException {
        MainSdkActivity activity = Game.launch();
        // The image line reports a byte count, so the expected text is built from image.length().
        File image = DeviceTest.jpeg("xl.jpg", 20, 20);
        // initApp with an AppID sets the XianLiao id, and xl-1 then appears in every logged line.
        activity.initApp("{\"shareApp\":\"XianLiao\",\"AppID\":\"xl-1\"}");
        activity.shareText("{\"shareApp\":\"XianLiao\",\"text\":\"hi\"}");
        activity.shareImage("{\"shareApp\":\"XianLiao\",\"imagePath\":\"" + image.getPath() + "\"}");
        activity.shareUrl("{\"shareApp\":\"XianLiao\",\"url\":\"https://example.com\",\"title\":\"t\"}");
        // A url share that carries roomToken instead of url becomes a game share: the token goes
        // in the url slot and the title is kept.
        activity.shareUrl("{\"shareApp\":\"XianLiao\",\"roomToken\":\"room-9\",\"title\":\"Room 9\"}");
        List<String> lines = received("XianLiao");
        assertEquals("XianLiao xl-1 share text: title=null text=hi url=null", lines.get(0));
        assertEquals("XianLiao xl-1 share image: title=null text=null url=null image=" + image.length() + " bytes", lines.get(1));
        // Link and game shares report text as empty rather than null.
        assertEquals("XianLiao xl-1 share link: title=t text= url=https://example.com", lines.get(2));
        assertEquals("XianLiao xl-1 share game: title=Room 9 text= url=room-9", lines.get(3));
    }

    @Test
    public void xianLiaoLoginAndRoomInviteReachGame() {
        MainSdkActivity activity = Game.launch();
        activity.initApp("{\"shareApp\":\"XianLiao\",\"AppID\":\"xl-1\"}");
        activity.loginApp("{\"shareApp\":\"XianLiao\"}");
        // loginApp starts an activity. Its intent is handed to XLEntryActivity as the app's
        // answer, and the game then gets OnXianLiaoLogin with 36 characters of hex digits and
        // dashes.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(XLEntryActivity.class, answer).setup();
        assertTrue(Game.messages().get(0).matches("GameSDKCallback.OnSdkCallbackCall\\(\\{\"eventName\":\"OnXianLiaoLogin\",\"data\":\"[-0-9a-f]{36}\"}\\)"));

        // An invitation with a room id makes XLEntryActivity start the game with
        // FLAG_ACTIVITY_CLEAR_TASK. Launching that intent delivers 88 as the second message.
        Intent invite = new Intent(activity, XLEntryActivity.class).putExtra(XianLiaoApi.EXTRA_ROOM_ID, "88");
        XLEntryActivity entry = Robolectric.buildActivity(XLEntryActivity.class, invite).setup().get();
        Intent start = shadowOf(entry).getNextStartedActivity();
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Game.launch(start);
        assertEquals("GameSDKCallback.OnSdkCallbackCall(88)", Game.messages().get(1));
    }

    @Test
    public void liaoBeiSharesAndLogin() {
        MainSdkActivity activity = Game.launch();
        activity.shareText("{\"shareApp\":\"LiaoBei\",\"text\":\"hi\"}");
        // An image path that does not exist is still shared, and is reported as 0 bytes.
        activity.shareImage("{\"shareApp\":\"LiaoBei\",\"imagePath\":\"/no/image.jpg\"}");
        activity.shareUrl("{\"shareApp\":\"LiaoBei\",\"url\":\"https://example.com\"}");
        // With no initApp call, LiaoBei lines carry liaobei-app-id, and a link with no title
        // reports the title as empty.
        assertEquals("[LiaoBei liaobei-app-id share text: title=null text=hi url=null, "
                + "LiaoBei liaobei-app-id share image: title=null text=null url=null image=0 bytes, "
                + "LiaoBei liaobei-app-id share link: title= text= url=https://example.com]", received("LiaoBei").toString());
        // LiaoBei login answers the game without any activity round trip, so the message is
        // checked at once.
        activity.loginApp("{\"shareApp\":\"LiaoBei\"}");
        assertTrue(Game.messages().get(0).contains("{\"eventName\":\"OnLiaoBeiLogin\",\"data\":\""));
    }

    @Test
    public void alipayShares() {
        MainSdkActivity activity = Game.launch();
        activity.initApp("{\"shareApp\":\"Alipay\",\"AppID\":\"ali-1\"}");
        activity.shareText("{\"shareApp\":\"Alipay\",\"text\":\"hi\"}");
        // Alipay takes a remote imageUrl or a local imagePath. For a link, thumbUrl is reported as
        // imageUrl, while a local imagePath leaves imageUrl null and adds a byte count.
        activity.shareImage("{\"shareApp\":\"Alipay\",\"imageUrl\":\"https://example.com/a.png\"}");
        activity.shareImage("{\"shareApp\":\"Alipay\",\"imagePath\":\"/no/a.png\"}");
        activity.shareUrl("{\"shareApp\":\"Alipay\",\"url\":\"https://example.com\",\"thumbUrl\":\"https://example.com/t.png\"}");
        activity.shareUrl("{\"shareApp\":\"Alipay\",\"url\":\"https://example.com\",\"imagePath\":\"/no/t.png\"}");
        assertEquals("[Alipay ali-1 share text: title=null text=hi url=null imageUrl=null, "
                + "Alipay ali-1 share image: title=null text=null url=null imageUrl=https://example.com/a.png, "
                + "Alipay ali-1 share image: title=null text=null url=null imageUrl=null image=0 bytes, "
                + "Alipay ali-1 share link: title= text= url=https://example.com imageUrl=https://example.com/t.png, "
                + "Alipay ali-1 share link: title= text= url=https://example.com imageUrl=null image=0 bytes]",
                received("Alipay").toString());
    }
}
