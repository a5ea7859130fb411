// Stand-in for the Pangle SDK (not served): never initialised, loads no ads.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private TTAdSdk() {}

    public static boolean isInitSuccess() { return false; }
}
