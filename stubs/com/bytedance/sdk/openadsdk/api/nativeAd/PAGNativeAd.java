// Stand-in for the Pangle SDK (not served): loads no native ads; every load reports "no fill".
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.api.PAGNoFill;
import java.util.List;

public class PAGNativeAd {
    private PAGNativeAd() {}

    public static void loadAd(String slotId, Object request, final PAGNativeAdLoadListener listener) {
        if (listener != null) PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public PAGNativeAdData getNativeAdData() { return null; }

    public void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> clickViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {}
}
