/*
 * Robolectric tests for MainSdkActivity's device features: battery and signal reporting,
 * commonRequest queries, saving to the gallery, photo capture and picking, call and microphone
 * status, and voice recording with playback. Each test launches the activity with Game.launch and
 * reads the game-bound callback strings from Game.messages. The index assertions expect that list
 * to keep earlier messages within a test. System services are steered through Robolectric shadows,
 * and jpeg writes real image files to the shadow external storage.
 */
package com.synefen.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Writes a black width-by-height JPEG at the given path under external storage, creating
     * parent folders such as DCIM/Camera, and returns the file.
     */
    static File jpeg(String name, int width, int height) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void batteryFromBroadcast() {
        MainSdkActivity activity = Game.launch();
        // Level 45 of scale 50 is expected as 90 percent, that is level*100/scale, and the
        // charging status is expected as true.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        Game.messages();
        assertEquals(90, activity.getPhoneBatteryLevel());
        assertEquals(90, activity.getCurBatteryLevel());
        assertTrue(activity.getCurBatteryIsCharge());
        // No level and a scale of 0: the expected -1 shows the zero scale is not divided by, and
        // status FULL counts as not charging.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 0)
                .putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
        Game.messages();
        assertEquals(-1, activity.getCurBatteryLevel());
        assertFalse(activity.getCurBatteryIsCharge());
    }

    @Test
    public void signalFromPhoneStateListener() {
        MainSdkActivity activity = Game.launch();
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // With no active network the listener falls through to the telephony type; LTE maps to
        // code 3, which the activity is expected to report as "4g".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(tel).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        List<CellSignalStrength> lte = Arrays.asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build());
        // An RSRP of -90 dBm is expected to come out as level 3.
        shadowOf(tel).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(lte).build());
        Game.messages();
        assertEquals("4g", activity.getPhoneCurSignalType());
        assertEquals(3, activity.getPhoneCurSignalStrenth());
        // EDGE alone would be code 1, but the Wi-Fi network set next wins, because getType checks
        // connectivity first.
        shadowOf(tel).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Setting the signal strength again fires onSignalStrengthsChanged, and that is the only
        // point where the type is read again.
        shadowOf(tel).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(lte).build());
        Game.messages();
        assertEquals("wifi", activity.getPhoneCurSignalType());
    }

    @Test
    public void commonRequestEvents() {
        MainSdkActivity activity = Game.launch();
        assertEquals(android.os.Build.MODEL, activity.commonRequest("{\"eventName\":\"GetPhoneModel\"}"));
        // Game_Inited and unknown names both give "", and so does text that is not JSON.
        assertEquals("", activity.commonRequest("{\"eventName\":\"Game_Inited\"}"));
        assertEquals("", activity.commonRequest("{\"eventName\":\"NoSuchEvent\"}"));
        assertEquals("", activity.commonRequest("not json"));
    }

    @Test
    public void saveImageToGallery() throws IOException {
        MainSdkActivity activity = Game.launch();
        File source = jpeg("shot.jpg", 10, 10);
        // The copy must match the source byte length, and its path must reach the media scanner.
        assertTrue(activity.saveImageToGallery(source.getPath(), "Synefen", "saved.jpg"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Synefen/saved.jpg");
        assertEquals(source.length(), saved.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // A missing source makes the copy fail, so the call returns false.
        assertFalse(activity.saveImageToGallery("/no/such.jpg", "Synefen", "missing.jpg"));
    }

    @Test
    public void photoFromCameraAndGalleryAndCancel() throws IOException {
        MainSdkActivity activity = Game.launch();
        // Expected to launch the camera with the JSON in the jsonData extra and the output pointed
        // at a FileProvider uri in DCIM/Camera.
        activity.OpenPhoto("{\"maxWidth\":640}");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("{\"maxWidth\":640}", camera.getStringExtra("jsonData"));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the folder is compared; the regex strips the generated file name.
        assertEquals("content://com.synefen.sdk.fileprovider/external/DCIM/Camera/", output.toString().replaceAll("[^/]*$", ""));
        // The photo is written where the uri points, at 2000x1000, before the result arrives.
        File photo = jpeg("DCIM/Camera/" + output.getLastPathSegment(), 2000, 1000);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        List<String> messages = Game.messages();
        // Scaling to maxWidth 640 keeps the 2:1 aspect, so 2000x1000 becomes 640x320, sent as
        // width|height before the Base64 image data.
        assertEquals("GameSDKCallback.OnSendImageSizeCallback(640|320)", messages.get(0));
        assertTrue(messages.get(1).startsWith("GameSDKCallback.OnShowPhotoCallback(/9j/"));

        activity.OpenPick("{\"maxWidth\":100}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), picked);
        // The expected size is read back from the picked bitmap itself.
        assertEquals("GameSDKCallback.OnSendImageSizeCallback(" + bitmap.getWidth() + "|" + bitmap.getHeight() + ")",
                Game.messages().get(2));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Messages accumulate across the test, so the cancel callback is the fifth entry.
        assertEquals("GameSDKCallback.OnCancelPhotoCallback()", Game.messages().get(4));
    }

    @Test
    public void talkingStatus() {
        MainSdkActivity activity = Game.launch();
        // -1 without the RECORD_AUDIO permission, and 0 once it is granted and no call is active.
        assertEquals(-1, activity.GetVoipStatus());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, activity.GetVoipStatus());
        assertEquals(0, activity.GetTalkingStatus());
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
        // A ringing call makes both GetCallStatus and GetTalkingStatus return 1.
        shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(1, activity.GetCallStatus());
        assertEquals(1, activity.GetTalkingStatus());
    }

    /** A device answers getMinBufferSize with whole frames, here 3528 frames of 4 bytes. */
    @Implements(AudioRecord.class)
    public static class DeviceAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // 14112 bytes, a whole number of 4-byte frames.
            return 3528 * 4;
        }
    }

    @Test
    @Config(shadows = DeviceAudioRecord.class)
    public void recordPermission() {
        MainSdkActivity activity = Game.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With this buffer size and the permission granted, the microphone probe is expected to
        // answer "true" as text.
        assertEquals("true", activity.commonRequest("{\"eventName\":\"IsHasRecordPermission\"}"));
    }

    @Test
    public void voiceRecordAndPlay() throws InterruptedException {
        MainSdkActivity activity = Game.launch();
        String path = new File(activity.getCacheDir(), "voice.3gp").getPath();
        assertTrue(activity.startRecord(path));
        Thread.sleep(20);
        // stopRecord is expected to return at least the 20 ms slept, and 0 on a second call with
        // nothing recording.
        assertTrue(activity.stopRecord() >= 20);
        assertEquals(0, activity.stopRecord());
        // Registers 1000 ms of media for the path so the shadow player can play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.startPlay(path, 50);
        // Polls up to 100 times at 50 ms, about 5 s, for the end-of-playback callback.
        for (int i = 0; i < 100 && Game.messages().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Playback is expected to end with exactly one OnPlayVoiceStoped event carrying the file
        // path.
        assertEquals("[GameSDKCallback.OnSdkCallbackCall({\"eventName\":\"OnPlayVoiceStoped\",\"data\":\"" + path + "\"})]",
                Game.messages().toString());
    }
}
