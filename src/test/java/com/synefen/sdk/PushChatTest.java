/*
 * Tests the push settings and the chat protocol the game reaches through sendRequestToPhone. The
 * push test checks return values and what the activity stores in the shared preferences file
 * jpush. The chat tests check, in order, the OnSdkProtoCallback lines that Game.messages()
 * collects.
 */
package com.synefen.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PushChatTest {
    @Test
    public void jpushSettings() {
        MainSdkActivity activity = Game.launch();
        // Calling jpushInit a second time must keep the same registration id, so init can be
        // repeated.
        activity.jpushInit();
        String id = activity.jpushGetRegistrationId();
        assertFalse(id.isEmpty());
        activity.jpushInit();
        assertEquals(id, activity.jpushGetRegistrationId());
        activity.jpushStopPush();
        assertTrue(activity.jpushIsPushStopped());
        activity.jpushResumePush();
        assertFalse(activity.jpushIsPushStopped());
        // Days come as a comma list and hours as a start and an end. For example "0,3,6", 8, 22 is
        // stored as "[0, 3, 6] 8-22".
        assertTrue(activity.jpushSetPushTime("0,3,6", 8, 22));
        assertEquals("[0, 3, 6] 8-22", activity.getSharedPreferences("jpush", 0).getString("pushTime", null));
        // Day 7, a day that is not a number and end hour 24 are each rejected, and the stored
        // value stays the earlier one. This implies days 0 to 6 and hours below 24.
        assertFalse(activity.jpushSetPushTime("1,7", 8, 22));
        assertFalse(activity.jpushSetPushTime("mon", 8, 22));
        assertFalse(activity.jpushSetPushTime("1", 8, 24));
        assertEquals("[0, 3, 6] 8-22", activity.getSharedPreferences("jpush", 0).getString("pushTime", null));
        assertTrue(activity.jpushSetSilenceTime(22, 30, 7, 0));
        // Minute 60 is out of range, so it is rejected.
        assertFalse(activity.jpushSetSilenceTime(22, 60, 7, 0));
        // Items are trimmed and empty ones dropped: " a, b,,c" gives the three tags a, b and c.
        assertTrue(activity.jpushSetTags(" a, b,,c"));
        assertEquals(3, activity.getSharedPreferences("jpush", 0).getStringSet("tags", null).size());
    }

    @Test
    public void chatRoundTripThroughSendRequestToPhone() {
        MainSdkActivity activity = Game.launch();
        // After logging in as alice, the send to alice comes back as onTextMessage, after both
        // acknowledgements. The send to bob gets only its acknowledgement.
        activity.sendRequestToPhone("{\"cmd\":\"login\",\"user\":\"alice\"}");
        activity.sendRequestToPhone("{\"cmd\":\"sendText\",\"to\":\"alice\",\"text\":\"hello\"}");
        activity.sendRequestToPhone("{\"cmd\":\"sendText\",\"to\":\"bob\",\"text\":\"hi bob\"}");
        assertEquals("[GameSDKCallback.OnSdkProtoCallback({\"cmd\":\"login\",\"result\":true}), "
                + "GameSDKCallback.OnSdkProtoCallback({\"cmd\":\"sendText\",\"result\":true}), "
                + "GameSDKCallback.OnSdkProtoCallback({\"cmd\":\"sendText\",\"result\":true}), "
                + "GameSDKCallback.OnSdkProtoCallback({\"cmd\":\"onTextMessage\",\"from\":\"alice\",\"text\":\"hello\"})]",
                Game.messages().toString());
    }

    @Test
    public void unknownRequestGetsErrorAndBadJsonNoReply() {
        MainSdkActivity activity = Game.launch();
        // An unknown cmd gets an error reply that names the cmd. Input that is not JSON gets no
        // reply at all.
        activity.sendRequestToPhone("{\"cmd\":\"dance\"}");
        activity.sendRequestToPhone("not json");
        assertEquals("[GameSDKCallback.OnSdkProtoCallback({\"cmd\":\"dance\",\"error\":\"unknown request\"})]",
                Game.messages().toString());
    }
}
