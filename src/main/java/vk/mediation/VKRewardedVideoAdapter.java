/*
 * Loads and shows a full-screen rewarded ad through the com.my.target RewardedAd and forwards its
 * events to an AdEventListener. load rejects a null activity or config and the muted setting, then
 * creates the ad for the numeric slot id, attaches a listener and starts loading. The listener
 * marks the ad loaded, reports rewards and clicks, and closes the show on dismiss or on failure to
 * show. show works only while loaded is true, brackets the display with AdPolicyHelper start and
 * end, and clears the flag, so each successful load allows one show.
 */
package vk.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.models.IAdLoadingError;

import adcallback.AdEventListener;
import ad.model.AdConfig2;
import ad.model.AdError2;
import ad.model.AdEventInfo;
import ad.model.AdLoadParams;
import adpolicy.AdPolicyHelper;
import adsettings.AdsConfig;
import debuglog.Log;
import logging.Logger;
import mediation.AdAdapter2;
import mediation.MediationAdapter;

public final class VKRewardedVideoAdapter extends AdAdapter2 {

    public RewardedAd rewardedAd;
    public String slotId;
    /**
     * True only between onLoad and a successful show. isLoaded and show both require it.
     */
    public boolean loaded = false;

    @Override
    public String getDescription() {
        return "VKVideo@" + slotId;
    }

    @Override
    public void load(Activity activity, AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback) {
        Log.d("VKVideo:load");

        // adLoadParams itself must be non-null, and the callback must be an AdEventListener,
        // because both are used here without a check.
        if (activity == null || adLoadParams.config == null) {
            final AdError2 error = new AdError2("VKVideo:Please check params is right.");
            ((AdEventListener) (callback)).onAdFailed(activity, error);
            return;
        }

        // A muted setting rejects the load before the SDK is initialised or any ad is created.
        if (AdsConfig.isMuted(activity)) {
            AdError2 error = new AdError2("VKVideo:not support mute!");
            ((AdEventListener) (callback)).onAdFailed(activity, error);
            return;
        }
        VKSdkHelper.init();
        final AdConfig2 adConfig = adLoadParams.config;

        try {
            slotId = adConfig.id;

            // For example, "12345" becomes 12345. A non-numeric id throws and is reported as a
            // load exception.
            int sid = Integer.parseInt(slotId);
            rewardedAd = new RewardedAd(sid, activity.getApplicationContext());

            final AdEventListener listener = (AdEventListener) callback;
            rewardedAd.setListener(new RewardedAd.RewardedAdListener() {
                @Override
                public void onDismiss(@NonNull RewardedAd rewardedAd) {
                    // Ends the policy show that show began with onShowStart.
                    AdPolicyHelper.getInstance().onShowEnd(activity);
                    // call onAdClosed() always after onDismiss()
                    listener.onAdClosed(activity);
                    Logger.getInstance().log("VKVideo:onDismiss");
                }

                @Override
                public void onLoad(@NonNull RewardedAd rewardedAd) {
                    // The flag is set before onAdLoaded, so a listener that checks isLoaded right
                    // away sees true.
                    loaded = true;
                    // Passes no view, because the ad displays itself full screen.
                    listener.onAdLoaded(activity, null, new AdEventInfo("VK","RV", slotId));
                    Logger.getInstance().log("VKVideo:onLoad");
                }

                @Override
                public void onDisplay(@NonNull RewardedAd rewardedAd) {
                    Logger.getInstance().log("VKVideo:onDisplay");
                    listener.onAdOpened(activity);
                }

                @Override
                public void onFailedToShow(@NonNull RewardedAd rewardedAd) {
                    AdPolicyHelper.getInstance().onShowEnd(activity);
                    // call onAdClosed() always after onDismiss()
                    listener.onAdClosed(activity);
                    Logger.getInstance().log("VKVideo:onFailedToShow");
                }

                @Override
                public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
                    Logger.getInstance().log("VKVideo:onReward");
                    listener.onRewarded(activity);
                }

                @Override
                public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull RewardedAd rewardedAd) {
                    AdError2 error = new AdError2("VKVideo:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                    listener.onAdFailed(activity, error);
                    Logger.getInstance().log("VKVideo:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                }

                @Override
                public void onClick(@NonNull RewardedAd rewardedAd) {
                    listener.onAdClicked(activity, new AdEventInfo("VK","RV", slotId));
                    Logger.getInstance().log("VKVideo:onClick");
                }
            });
            // start loading ad
            rewardedAd.load();
        } catch (Throwable error) {
            AdError2 adError2 = new AdError2("VKVideo:load exception, please check log");
            ((AdEventListener) callback).onAdFailed(activity, adError2);
            Logger.getInstance().logError(error);
        }

    }

    @Override
    public synchronized boolean isLoaded() {
        // Both conditions are needed. After destroy, this returns false even if loaded was left
        // true.
        return rewardedAd != null && loaded;
    }

    @Override
    public synchronized boolean show(Activity activity) {
        try {
            if (rewardedAd != null && loaded) {
                // onShowStart comes before show, so if show throws, the catch calls onShowEnd to
                // balance it.
                AdPolicyHelper.getInstance().onShowStart(activity);
                rewardedAd.show();
                // Clearing the flag makes a second show call return false until another onLoad.
                loaded = false;
                return true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
            AdPolicyHelper.getInstance().onShowEnd(activity);
        }
        return false;
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (rewardedAd != null) {
                // The listener is detached before the SDK ad is destroyed and the reference is
                // dropped. isLoaded then returns false.
                rewardedAd.setListener(null);
                rewardedAd.destroy();
                rewardedAd = null;
            }
            Logger.getInstance().log("VKVideo:destroy");
        } catch (Throwable error) {
            Logger.getInstance().logError(error);
        }

    }
}
