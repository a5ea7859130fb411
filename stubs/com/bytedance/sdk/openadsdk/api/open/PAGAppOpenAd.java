// Stand-in for the Pangle SDK (not served): loads no ads; every load reports "no fill".
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.api.PAGNoFill;

public class PAGAppOpenAd {
    private PAGAppOpenAd() {}

    public static void loadAd(String slotId, Object request, final PAGAppOpenAdLoadListener listener) {
        if (listener != null) PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {}

    public void show(Activity activity) {}
}
