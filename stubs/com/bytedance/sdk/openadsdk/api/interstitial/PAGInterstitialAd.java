// Stand-in for the Pangle SDK (not served): loads no ads; every load reports "no fill".
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGNoFill;

public class PAGInterstitialAd {
    private PAGInterstitialAd() {}

    public static void loadAd(String slotId, Object request, final PAGInterstitialAdLoadListener listener) {
        if (listener != null) PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {}

    public void show(Activity activity) {}
}
