/*
 * Relays the Google Mobile Ads full-screen events of a rewarded ad to the adapter's listener and
 * to the log. Dismissal and a failed show end the same way. AdPolicyHelper is told the ad closed
 * unless the adapter is restricted, then the listener's onClose runs, and then the adapter is
 * destroyed. Destroying clears the loaded ad, so isReady turns false.
 */
package app.rewardad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.iap.Log2;
import app.logging.Logger;
import ad.model.AdEventInfo;
import app.policy.AdPolicyHelper;

public final class AdmobFullScreenCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final Context context;
    public final AdmobRewardedAdapter adapter;

    public AdmobFullScreenCallback(Activity activity, Context context, AdmobRewardedAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The event info carries the adapter's current adId, which is set in the adapter's private
        // load.
        adapter.listener.onClick(context, new AdEventInfo("A", "RV", adapter.adId));
        Logger.getInstance().writeLog("AdmobVideo:onAdClicked");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.getInstance().writeLog("AdmobVideo:onAdDismissedFullScreenContent");
        if (!this.adapter.restricted) {
            AdPolicyHelper.getInstance().onAdClosed(context);
        }
        this.adapter.listener.onClose(context);
        // destroy runs after onClose, so the listener still sees the ad as ready while it handles
        // the close.
        this.adapter.destroy(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (!this.adapter.restricted) {
            AdPolicyHelper.getInstance().onAdClosed(context);
        }
        Logger.getInstance().writeLog("AdmobVideo:onAdFailedToShowFullScreenContent:" + adError.getCode() + " -> " + adError.getMessage());
        this.adapter.listener.onClose(context);
        this.adapter.destroy(activity);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log2.info("AdmobVideo:onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger.getInstance().writeLog("AdmobVideo:onAdShowedFullScreenContent");
        this.adapter.listener.onShow(context);
    }
}
