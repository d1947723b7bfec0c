/*
 * Tests the activity's links to outside services: deep links that enter a room, host lookups
 * through HttpDNS, location fixes and failures, and the start of voice and the X5 web view. Each
 * test launches MainSdkActivity through Game and calls its methods as the game would. It then
 * checks either return values or the lines Game.messages() collects from the Unity log tag after
 * idling the main looper. The location and X5 tests poll: each pass sleeps, advances the main
 * looper and checks again, up to a fixed count, because the reply is not ready when the call
 * returns.
 */
package com.synefen.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.zxinsight.MLink;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest {
    /**
     * Builds the app's own launch intent as an ACTION_VIEW for the given URI, the way another app
     * or a browser opens a deep link.
     */
    private static Intent link(String uri) {
        return Game.launchIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
    }

    @Test
    public void deepLinksEnterRoom() {
        // Room ids reach the game by four routes: a cold launch with roomid, a second launch whose
        // key is spelled itentdata, a new intent to a running activity, and MLink routing a URI
        // directly. The final plain launch has no link and must add nothing, so the list holds
        // exactly four entries in this order.
        Game.launch(link("synefen://room?roomid=7"));
        ActivityController<MainSdkActivity> controller =
                Robolectric.buildActivity(MainSdkActivity.class, link("synefen://room?itentdata=8")).setup();
        // newIntent delivers the link to the already created activity, so this route goes through
        // onNewIntent rather than onCreate.
        controller.newIntent(link("synefen://room?intentdata=9"));
        MLink.getInstance(Game.app()).router(Uri.parse("synefen://room?intentdata=10"));
        Game.launch();
        assertEquals("[GameSDKCallback.OnMWEnterRoom(7), GameSDKCallback.OnMWEnterRoom(8), "
                + "GameSDKCallback.OnMWEnterRoom(9), GameSDKCallback.OnMWEnterRoom(10)]", Game.messages().toString());
    }

    @Test
    public void httpDnsResolvesDegradesAndFallsBack() {
        MainSdkActivity activity = Game.launch();
        // localhost resolves to the loopback address both for the single-address call and for the
        // list call.
        assertEquals("127.0.0.1", activity.getIpByHttpDNS("localhost"));
        assertEquals("127.0.0.1", activity.getIpsByHttpDNS("localhost"));
        // A name under .invalid cannot resolve, and the test expects the host back unchanged
        // rather than an error or an empty string.
        assertEquals("no-such-host.invalid", activity.getIpByHttpDNS("no-such-host.invalid"));
        assertEquals("no-such-host.invalid", activity.getIpsByHttpDNS("no-such-host.invalid"));
        // With a system HTTP proxy set, the lookup is expected to hand back the host as given. The
        // finally block clears both properties so that later tests in the same JVM see no proxy.
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertEquals("localhost", activity.getIpByHttpDNS("localhost"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // A build whose account id is "0" has no HttpDNS service: the host comes back as it is.
        ReflectionHelpers.setStaticField(MainSdkActivity.class, "httpdns", null);
        // Edits the meta-data in the package info that Robolectric serves for this app. A fresh
        // launch follows so that start-up sees the new value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("HTTPDNS_AccountID", "0");
        activity = Game.launch();
        assertEquals("localhost", activity.getIpByHttpDNS("localhost"));
        assertEquals("localhost", activity.getIpsByHttpDNS("localhost"));
    }

    @Test
    public void locationSuccess() throws Exception {
        MainSdkActivity activity = Game.launch();
        // Fine location is granted first; the next test shows the error reply when it is not.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        activity.startLocation(false, false, 0);
        // Each pass sleeps, advances the main looper by half a second and feeds a fresh GPS fix
        // stamped with the current wall and elapsed-realtime clocks. It stops after 50 passes or
        // as soon as a message arrives.
        for (int i = 0; i < 50 && Game.messages().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.25);
            fix.setLongitude(121.5);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        // The regex keeps only what sits inside OnGetLocationResult(...), for example
        // GameSDKCallback.OnGetLocationResult({"errorCode":0}) becomes {"errorCode":0}, which is
        // then parsed as JSON.
        JSONObject result = new JSONObject(Game.messages().get(0).replaceAll(".*OnGetLocationResult\\((.*)\\)$", "$1"));
        assertEquals(0, result.getInt("errorCode"));
        // Coordinates come back as JSON doubles, so they are compared within 0.01.
        assertEquals(31.25, result.getDouble("latitude"), 0.01);
        assertEquals(121.5, result.getDouble("longitude"), 0.01);
        // Stops updates so that no listener outlives the test.
        activity.stopLocation();
    }

    @Test
    public void locationFailureWithoutPermission() throws Exception {
        MainSdkActivity activity = Game.launch();
        // With no location permission, the reply is expected to carry errorCode 12 and an
        // errorInfo, and no coordinates.
        activity.startLocation(true, true, 2);
        for (int i = 0; i < 50 && Game.messages().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        JSONObject result = new JSONObject(Game.messages().get(0).replaceAll(".*OnGetLocationResult\\((.*)\\)$", "$1"));
        assertEquals(12, result.getInt("errorCode"));
        assertTrue(result.has("errorInfo"));
        assertFalse(result.has("latitude"));
    }

    @Test
    public void initVoiceAndX5() throws InterruptedException {
        MainSdkActivity activity = Game.launch();
        // initApp takes a JSON object of flags. initGCloudVoice is checked straight away, so its
        // single GCloudVoice log line must already be written when the call returns.
        activity.initApp("{\"initGCloudVoice\":1}");
        assertEquals(1, ShadowLog.getLogsForTag("GCloudVoice").size());
        activity.initApp("{\"initQbSdk\":1}");
        // X5 reports later, so this polls the app log tag for up to 100 rounds. In this
        // environment the view is expected to say it did not finish initialising.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("app").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(" onViewInitFinished is false", ShadowLog.getLogsForTag("app").get(0).msg);
    }
}
