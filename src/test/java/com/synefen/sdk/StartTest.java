/*
 * Tests what MainSdkActivity sets up at launch and the plain system calls the game makes on it:
 * restart, install, toasts, vibration, clipboard, permissions, channel and assets. Most tests
 * launch through Game and check return values, intents captured by Robolectric's shadows, or the
 * Unity lines from Game.messages(). The first test drives the lifecycle through an
 * ActivityController so it can check what destroy shuts down.
 */
package com.synefen.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.zxinsight.MagicWindowSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchWiresEverythingAndDestroyDisposesChat() {
        // Built with a controller rather than Game.launch so that the same instance can later be
        // paused, stopped and destroyed.
        ActivityController<MainSdkActivity> controller =
                Robolectric.buildActivity(MainSdkActivity.class, Game.launchIntent()).setup();
        MainSdkActivity activity = controller.get();
        // Launch is expected to publish the activity in two statics, register a battery-change
        // receiver and a phone-state listener, set up MLink, HttpDNS and TalkingData, and leave
        // the vibrator idle.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, MainSdkActivity.mainSdkActivity);
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        assertTrue(shadowOf(tel).getListener() instanceof PhoneStateListener);
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        assertNotNull(MagicWindowSDK.getMLink());
        assertEquals("127.0.0.1", activity.getIpByHttpDNS("localhost"));
        assertFalse(ShadowLog.getLogsForTag("TalkingData").isEmpty());
        activity.loginApp("{\"shareApp\":\"LiaoBei\"}");
        assertTrue(Game.messages().get(0).contains("OnLiaoBeiLogin"));

        // One login before destroy and one send to the same user after it. Because no
        // onTextMessage may come back, destroy must have ended the chat, unlike the round trip in
        // PushChatTest.
        activity.sendRequestToPhone("{\"cmd\":\"login\",\"user\":\"me\"}");
        controller.pause().stop().destroy();
        activity.sendRequestToPhone("{\"cmd\":\"sendText\",\"to\":\"me\",\"text\":\"hi\"}");
        assertFalse(Game.messages().toString().contains("onTextMessage"));
    }

    @Test
    public void launchExtraJoinsRoomWhenNotEmpty() {
        // An empty XianLiaoJoinRoom extra sends nothing. A non-empty one reaches the game as
        // OnSdkCallbackCall with the room id.
        Game.launch(Game.launchIntent().putExtra("XianLiaoJoinRoom", ""));
        assertTrue(Game.messages().isEmpty());
        Game.launch(Game.launchIntent().putExtra("XianLiaoJoinRoom", "42"));
        assertEquals("[GameSDKCallback.OnSdkCallbackCall(42)]", Game.messages().toString());
    }

    @Test
    public void installApkGoesThroughFileProvider() {
        MainSdkActivity activity = Game.launch();
        activity.installApk(new File(Environment.getExternalStorageDirectory(), "update.apk").getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.synefen.sdk.fileprovider/external/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void systemCalls() {
        MainSdkActivity activity = Game.launch();
        activity.toast("hello", Toast.LENGTH_SHORT);
        // Called only to idle the main looper, so that anything the toast call posted there has
        // run before the check.
        Game.messages();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.vibratorPhone(300);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(35, activity.GetAndroidVersion());
        LocationManager location = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        // With GPS off and the network provider on, isGpsOpen(false) is false and isGpsOpen(true)
        // is true, so the flag decides whether the network provider also counts.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertFalse(activity.isGpsOpen(false));
        assertTrue(activity.isGpsOpen(true));
        // Robolectric's default build values read as a simulator. The fingerprint, model, maker,
        // brand, device, product, carrier name and tel: dialer set below make the same device read
        // as a phone.
        assertTrue(activity.isSimulator());
        // A phone on Android 8 or later: its serial reads "unknown" to apps.
        ShadowBuild.setFingerprint("maker/phone/phone:15/AP3A/1:user/release-keys");
        ShadowBuild.setModel("Phone 8");
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setBrand("maker");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        shadowOf((TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dial";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        assertFalse(activity.isSimulator());
        assertTrue(activity.getCurSdCardSize(activity) >= 0);
        // Backgrounding is checked through the shadow's task-moved-to-back flag.
        activity.setAppBackgrounder();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void channelAndAssets() {
        MainSdkActivity activity = Game.launch();
        // Both channel readers return official in this build. Assets are read by name, and a
        // missing asset gives null and false.
        assertEquals("official", activity.getChannelName());
        assertEquals("official", activity.getManifestMetaValue());
        assertTrue(activity.readFileFromeAssets("readme.txt").startsWith("Files that the game reads"));
        assertTrue(activity.assetsFileExistInInternalAssets("readme.txt"));
        assertNull(activity.readFileFromeAssets("missing.txt"));
        assertFalse(activity.assetsFileExistInInternalAssets("missing.txt"));
    }

    @Test
    public void restartApplicationRelaunchesAndFinishes() throws InterruptedException {
        MainSdkActivity activity = Game.launch();
        // restartApplication returns true and finishes this activity. The relaunch arrives later,
        // so the test polls up to 50 times at 20 ms and expects MainSdkActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(activity.restartApplication());
        assertTrue(activity.isFinishing());
        Intent relaunch = null;
        for (int i = 0; i < 50 && relaunch == null; i++) {
            Thread.sleep(20);
            relaunch = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainSdkActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void startActivityAndStartApp() {
        MainSdkActivity activity = Game.launch();
        // startActivity takes an action string. startApp takes a URI and opens it with
        // ACTION_VIEW.
        activity.startActivity("android.settings.SETTINGS");
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.startApp("market://details?id=com.example");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example", view.getDataString());
    }

    @Test
    public void clipboardCopyAndRead() {
        MainSdkActivity activity = Game.launch();
        activity.copyTextToClipboard("player-7");
        // Idles the main looper so that anything the copy posted there has run before the text is
        // read back.
        Game.messages();
        assertEquals("player-7", activity.getTextFromClipboard());
    }

    @Test
    public void permissionsCheckRequestAndAnswer() {
        MainSdkActivity activity = Game.launch();
        // CAMERA starts out not granted, and the request must ask for exactly that one permission.
        assertFalse(activity.PermissionCheck(Manifest.permission.CAMERA));
        activity.RequestPermission(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Each permission in a result becomes its own OnRequestPermissionsCallback, with result
        // true or false. The later result with request code 1 adds no message, so only the first
        // two lines appear.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[GameSDKCallback.OnRequestPermissionsCallback({\"permission\":\"android.permission.CAMERA\",\"result\":true}), "
                + "GameSDKCallback.OnRequestPermissionsCallback({\"permission\":\"android.permission.RECORD_AUDIO\",\"result\":false})]",
                Game.messages().toString());
        // Granting through the shadow application is what turns PermissionCheck to true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.PermissionCheck(Manifest.permission.CAMERA));
    }
}
