// Stand-in for the AppLovin MAX SDK (not served): an empty banner view; every load reports "no fill".
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * loadAd only reports a no-fill error through NoFill.post, unlike the SDK, which loads a banner.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void setExtraParameter(String key, String value) {}

    public void startAutoRefresh() {}

    public void stopAutoRefresh() {}

    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(adUnitId, NoFill.ERROR));
    }

    public void destroy() { listener = null; }
}
