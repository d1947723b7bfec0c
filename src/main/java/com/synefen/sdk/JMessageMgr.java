/*
 * Connects the game to the JMessage chat service through one shared receiver. init stores the
 * activity, starts the client and registers for events; after that, login and sendText pass
 * straight through, and each incoming text is forwarded to the activity's protoMgr. init must run
 * before any message arrives, because onTextMessage reads the stored activity. Dispose unregisters
 * the receiver.
 */
package com.synefen.sdk;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The JMessage chat client of the game; messages that arrive go to the activity's ProtoMgr.
 */
public class JMessageMgr implements JMessageClient.EventReceiver {
    private static JMessageMgr instance;
    private MainSdkActivity activity;

    /**
     * Synchronized lazy creation, so concurrent first calls still get one object.
     */
    public static synchronized JMessageMgr Instance() {
        if (instance == null) {
            instance = new JMessageMgr();
        }
        return instance;
    }

    public void init(MainSdkActivity activity) {
        this.activity = activity;
        JMessageClient.init(activity.getApplicationContext());
        JMessageClient.registerEventReceiver(this);
    }

    public void Dispose() {
        JMessageClient.unRegisterEventReceiver(this);
    }

    public boolean login(String userName) {
        return JMessageClient.login(userName);
    }

    public boolean sendText(String to, String text) {
        return JMessageClient.sendTextMessage(to, text);
    }

    @Override
    public void onTextMessage(String from, String text) {
        activity.protoMgr.onTextMessage(from, text);
    }
}
