package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for MagicWindow's deep-link callback: the link's query parameters, the link, a context.
 */
public interface MLinkCallback {
    void execute(Map map, Uri uri, Context context);
}
