// Stand-in for the Pangle SDK (not served): never filled.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

public class PAGNativeAdData {
    public PAGImageItem getIcon() { return new PAGImageItem(); }

    public View getAdLogoView() { return null; }

    public String getTitle() { return ""; }

    public String getDescription() { return ""; }

    public String getButtonText() { return ""; }
}
