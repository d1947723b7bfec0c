package com.zxinsight;

/**
 * Stand-in for MagicWindow's SDK entry point; its server is not rebuilt, only deep-link routing.
 */
public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration mwConfiguration) {
        configuration = mwConfiguration;
    }

    public static MLink getMLink() {
        return MLink.getInstance(configuration.context);
    }
}
