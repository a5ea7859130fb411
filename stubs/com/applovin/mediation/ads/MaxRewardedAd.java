// Stand-in for the AppLovin MAX SDK (not served): loads no ads; every load reports "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.impl.NoFill;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * getInstance builds a new object on each call, unlike the SDK, which reuses one per ad unit;
 * loadAd reports no fill.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) { return new MaxRewardedAd(adUnitId); }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) { return new MaxRewardedAd(adUnitId); }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() {
        final MaxRewardedAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onAdLoadFailed(adUnitId, NoFill.ERROR));
    }

    public boolean isReady() { return false; }

    public void showAd() {}

    public void showAd(Activity activity) {}

    public void destroy() { listener = null; }
}
