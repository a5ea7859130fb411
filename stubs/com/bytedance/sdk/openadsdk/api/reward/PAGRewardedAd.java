// Stand-in for the Pangle SDK (not served): loads no ads; every load reports "no fill".
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGNoFill;

public class PAGRewardedAd {
    private PAGRewardedAd() {}

    public static void loadAd(String slotId, PAGRewardedRequest request, final PAGRewardedAdLoadListener listener) {
        if (listener != null) PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {}

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {}

    public void show(Activity activity) {}
}
