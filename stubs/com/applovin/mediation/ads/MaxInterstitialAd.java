// Stand-in for the AppLovin MAX SDK (not served): loads no ads; every load reports "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * isReady gives false, both showAd forms do nothing and loadAd reports no fill, unlike the SDK.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public MaxInterstitialAd(String adUnitId, Activity activity) { this.adUnitId = adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(adUnitId, NoFill.ERROR));
    }

    public boolean isReady() { return false; }

    public void showAd() {}

    public void showAd(Activity activity) {}

    public void destroy() { listener = null; }
}
