/*
 * Reports each paid event of an interstitial ad through AutoBeautifyState, tagged
 * AdmobInterstitial with the config's ad id and placement.
 */
package app.rewardad;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public final class AdmobInterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialConfig interstitial;

    public final Context context;

    public AdmobInterstitialPaidListener(final InterstitialConfig interstitial,
                                         final Context context) {
        this.interstitial = interstitial;
        this.context = context;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Keeps a blank adapter name when the loaded ad has no response info, so revenue is still
        // reported.
        String responseMediationAdapterClass = "";
        final ResponseInfo resInfo = this.interstitial.ad.getResponseInfo();
        if (resInfo != null) {
            responseMediationAdapterClass = resInfo.getMediationAdapterClassName();
        }
        AutoBeautifyState.reportPaidEvent(this.context, adValue, interstitial.adId, responseMediationAdapterClass, "AdmobInterstitial", interstitial.placement);
    }
}
