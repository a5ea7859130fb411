// Stand-in for the InMobi SDK (not served): never initialised, loads no ads.
package com.inmobi.sdk;

public final class InMobiSdk {
    private InMobiSdk() {}

    public static boolean isSDKInitialized() { return false; }

    public static String getVersion() { return ""; }
}
