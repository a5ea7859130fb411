/*
 * Forwards each paid-impression value from the ads SDK to AutoBeautifyState.trackPaid. Each value
 * is tagged with the adapter's ad id, the fixed name AdmobVideo, the mediation adapter class name
 * and the adapter's commonConfig string.
 */
package app.rewardad;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdmobPaidEventListener implements OnPaidEventListener {
    public final Context context;
    public final AdmobRewardedAdapter adapter;

    public AdmobPaidEventListener(AdmobRewardedAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Falls back to an empty string when the adapter's ad has been cleared by destroy or
        // carries no response info.
        String adNetworkClassName = adapter.rewardedAd != null && adapter.rewardedAd.getResponseInfo() != null ? adapter.rewardedAd.getResponseInfo().getMediationAdapterClassName() : "";
        String adPlatformId = adapter.adId;
        String adSource = adNetworkClassName;
        String adNetworkName = "AdmobVideo";
        String networkId = adPlatformId;
        String adNetwork = adSource;
        Context context = this.context;
        AutoBeautifyState.trackPaid(context, adValue, networkId, adNetwork, adNetworkName, adapter.commonConfig);
    }
}
