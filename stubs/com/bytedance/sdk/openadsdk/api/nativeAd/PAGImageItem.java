// Stand-in for the Pangle SDK (not served).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {
    public String getImageUrl() { return ""; }
}
