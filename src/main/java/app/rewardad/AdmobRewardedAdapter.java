/*
 * Loads and shows one rewarded video at a time through the Google Mobile Ads SDK. The public load
 * checks its arguments, reads flags from the config extras and waits for
 * AutoBeautifyState.initialize. On success, the private load requests the ad with
 * AdmobRewardLoadCallback, which stores it in rewardedAd. show plays the ad and reports rewards to
 * the listener. destroy, called from AdmobFullScreenCallback after dismissal or a failed show,
 * drops the ad. The listener, adId and restricted fields are shared with the callback classes.
 */
package app.rewardad;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.AdsConfig;
import app.adapter.AdAdapter2;
import app.adapter.MediationAdapter;
import app.iap.ErrorReporter;
import app.iap.Log2;
import app.listener.AdEventListener;
import app.logging.Logger;
import ad.model.AdConfig2;
import ad.model.AdError2;
import ad.model.AdLoadParams;
import app.policy.AdPolicyHelper;
import app.text.TextUtil;

public final class AdmobRewardedAdapter extends AdAdapter2 {

    
    public String adId;
    public AdConfig2 adInfo;
    public AdEventListener listener;
    public RewardedAd rewardedAd;
    /**
     * Set at each load to whether AdsConfig or AdPolicyHelper allows it for the context; while
     * true, AdPolicyHelper is not told of showing or closing.
     */
    public boolean restricted = false;
    public boolean adForChild;
    public String commonConfig;
    public boolean skipInit;

    @Override
    public void load(Activity activity, AdLoadParams loadParams, MediationAdapter.AdLoadCallback loadCallback) {
        Log2.info("AdmobVideo:load");
        // loadCallback must implement AdEventListener, since it is cast to one on both paths, and
        // loadParams itself must be non-null.
        if (activity == null || loadParams.config == null) {
            ((AdEventListener) loadCallback).onError(activity, new AdError2("AdmobVideo:Please check params is right."));
            return;
        }
        
        AdConfig2 adConfig = loadParams.config;
        this.listener = (AdEventListener) loadCallback;
        this.adInfo = adConfig;
        BaseBundle bundle = adConfig.extras;
        // Without extras the three flags keep the values from any earlier load on this adapter, or
        // false and null on the first.
        if (bundle != null) {
            adForChild = bundle.getBoolean("ad_for_child");
            commonConfig = adInfo.extras.getString("common_config", "");
            skipInit = adInfo.extras.getBoolean("skip_init");
        }
        if (adForChild) {
            AutoBeautifyState.prepare();
        }
        // The init callback captures the listener set just above; the private load later reads
        // this.listener instead.
        AutoBeautifyState.initialize(activity, skipInit, new AdInitAction(this, activity, listener));
    }

    private static final class AdInitAction implements InitCallback {
        private final Activity activity;
        private final AdEventListener listener;
        private final AdmobRewardedAdapter adapter;

        AdInitAction(AdmobRewardedAdapter adapter, Activity activity, AdEventListener listener) {
            this.adapter = adapter;
            this.activity = activity;
            this.listener = listener;
        }

        @Override  
        public void onInitResult(boolean success) {
            // The load or the error report is posted to the activity's UI thread, whatever thread
            // delivers the init result.
            activity.runOnUiThread(new LoadRunnable(this, success));
        }

        private static final class LoadRunnable implements Runnable {
            private final boolean success;
            private final AdInitAction action;

            LoadRunnable(AdInitAction action, boolean success) {
                this.action = action;
                this.success = success;
            }

            @Override
            public void run() {
                if (success) {
                    action.adapter.load(action.activity);
                } else {
                    action.listener.onError(action.activity, new AdError2("AdmobVideo:Admob has not been inited or is initing"));
                }
            }
        }
    }

    private void load(Activity activity) {
        AdConfig2 adConfig = this.adInfo;
        Activity activity2 = activity;
        Context context = activity2.getApplicationContext();
        try {
            String adId = adConfig.adId;
            
            if (AdsConfig.debug) {
                Log.e("ad_log", "AdmobVideo:id " + adId);
            }
            
            AdRequest.Builder builder = new AdRequest.Builder();
            
            this.adId = adId;
            // The restriction is decided fresh on every load and passed to AutoBeautifyState
            // before the request starts.
            if (AdsConfig.isAllowed(context) || AdPolicyHelper.isAllowed(context)) {
                this.restricted = true;
            } else {
                this.restricted = false;
            }
            AutoBeautifyState.setRestricted(this.restricted);
            RewardedAd.load(activity2, this.adId, builder.build(), new AdmobRewardLoadCallback(activity2, context, this));
        } catch (Throwable error) {
            listener.onError(context, new AdError2("AdmobVideo:load exception, please check log"));
            Logger.getInstance().writeError(error);
        }
    }

    @Override
    public synchronized boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public synchronized boolean show(Activity activity) {
        try {
            // Returns true as soon as the ad is handed to the SDK's show; whether it actually
            // appears is reported later through AdmobFullScreenCallback. Returns false without a
            // loaded ad or if show throws.
            if (rewardedAd != null) {
                if (!restricted) {
                    AdPolicyHelper.getInstance().onAdShowing(activity);
                }
                final Context context = activity.getApplicationContext();
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Logger.getInstance().writeLog("AdmobVideo:onRewarded");
                        listener.onReward(context);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void destroy(Activity activity) {
        try {
            // The callback is detached first, so this ad sends no further events.
            // fullScreenContentCallback itself is kept, so the next load reuses it.
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(null);
                rewardedAd = null;
            }
            Logger.getInstance().writeLog("AdmobVideo:destroy");
        } catch (Throwable th2) {
            ErrorReporter.report(th2);
        }
    }

    @Override
    public String getTag() {
        return TextUtil.buildTag(new StringBuilder("AdmobVideo@"), adId);
    }

    /**
     * Package-private so AdmobRewardLoadCallback can create it once and reuse it; it stays null
     * until the first successful load.
     */
    FullScreenContentCallback fullScreenContentCallback;
}
