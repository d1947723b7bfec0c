package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MagicWindow's deep-link router. A link's key is its host: synefen://room?roomid=7
 * has the key "room". A link with no callback registered under its key is kept as pending until
 * deferredRouter is called with one registered.
 */
public class MLink {
    private static MLink instance;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private final Context context;
    private Uri pending;

    /** One router per application. */
    public static synchronized MLink getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MLink(context.getApplicationContext());
        }
        return instance;
    }

    private MLink(Context context) {
        this.context = context;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri uri) {
        MLinkCallback callback = callbacks.get(uri.getHost());
        if (callback == null) {
            pending = uri;
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.execute(params, uri, context);
    }

    public void deferredRouter() {
        if (pending != null && callbacks.containsKey(pending.getHost())) {
            Uri uri = pending;
            pending = null;
            router(uri);
        }
    }
}
