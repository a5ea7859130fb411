/*
 * Receives the outcome of the RewardedAd.load that the adapter starts. A failure is logged and
 * reported to the listener as an AdError2 with the code and message. A success stores the ad on
 * the adapter, attaches the full-screen callback and the paid-event listener, and tells the
 * listener the ad is loaded.
 */
package app.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.listener.AdEventListener;
import app.logging.Logger;
import ad.model.AdError2;
import ad.model.AdEventInfo;

public final class AdmobRewardLoadCallback extends RewardedAdLoadCallback {
    public final Activity activity;
    public final Context context;
    public final AdmobRewardedAdapter adapter;

    public AdmobRewardLoadCallback(Activity activity, Context context, AdmobRewardedAdapter adapter) {
        this.adapter = adapter;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Logger.getInstance().writeLog("AdmobVideo:onAdFailedToLoad:" + loadAdError.getCode() + " -> " + loadAdError.getMessage());
        
        
        AdEventListener adEventListener = this.adapter.listener;
        Context context = this.context;
        // The error text repeats the code and message, so the listener gets the same detail as the
        // log.
        AdError2 adError = new AdError2("AdmobVideo:onAdFailedToLoad errorCode:" + loadAdError.getCode() + " -> " + loadAdError.getMessage());
        adEventListener.onError(context, adError);
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        if (Build.VERSION.SDK_INT >= 35) {
            rewardedAd.setImmersiveMode(true);
        }
        this.adapter.rewardedAd = rewardedAd;
        Activity activity = this.activity;
        Context context = activity.getApplicationContext();
        RewardedAd rewardedAd2 = this.adapter.rewardedAd;
        // One AdmobFullScreenCallback is created per adapter and kept in its field, so later loads
        // reuse it; it holds the activity and application context from its first creation.
        FullScreenContentCallback fullScreenContentCallback = this.adapter.fullScreenContentCallback;
        if (fullScreenContentCallback == null) {
            fullScreenContentCallback = new AdmobFullScreenCallback(activity, activity.getApplicationContext(), this.adapter);
            this.adapter.fullScreenContentCallback = fullScreenContentCallback;
        }
        rewardedAd2.setFullScreenContentCallback(fullScreenContentCallback);
        Logger.getInstance().writeLog("AdmobVideo:onAdLoaded");
        // onLoaded runs before the paid-event listener is attached, and receives the application
        // context with a null second argument.
        this.adapter.listener.onLoaded(context, null, new AdEventInfo("A", "RV", this.adapter.adId));
        
        if (this.adapter.rewardedAd != null) {
            this.adapter.rewardedAd.setOnPaidEventListener(new AdmobPaidEventListener(this.adapter, context));
        }
    }
}
