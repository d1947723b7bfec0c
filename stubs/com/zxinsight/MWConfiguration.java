package com.zxinsight;

import android.content.Context;

/**
 * Stand-in for MagicWindow's SDK settings. Only the context matters to the deep-link routing
 * that the stand-in does; debug mode, fragment tracking and the share platform are accepted.
 */
public class MWConfiguration {
    final Context context;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setDebugModel(boolean debugModel) {
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean pageTrackWithFragment) {
        return this;
    }

    public MWConfiguration setSharePlatform(int sharePlatform) {
        return this;
    }
}
