// Stand-in for the Pangle SDK (not served): never initialised, loads no ads.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    private PAGSdk() {}

    public static boolean isInitSuccess() { return false; }

    public static String getSDKVersion() { return ""; }
}
