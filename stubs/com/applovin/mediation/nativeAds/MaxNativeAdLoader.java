// Stand-in for the AppLovin MAX SDK (not served): loads no native ads; every load reports "no fill".
package com.applovin.mediation.nativeAds;

import android.content.Context;
import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() { loadAd(null); }

    public void loadAd(MaxNativeAdView view) {
        final MaxNativeAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onNativeAdLoadFailed(adUnitId, NoFill.ERROR));
    }

    /** No native ad is ever loaded here, so there is nothing to render into the view. */
    public boolean render(MaxNativeAdView view, MaxAd ad) { return false; }

    public void destroy(MaxAd ad) {}

    public void destroy() { listener = null; }
}
