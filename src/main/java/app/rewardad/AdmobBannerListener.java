/*
 * Relays AdMob banner lifecycle events to the optional callback held in a shared BannerConfig and
 * logs most of them. A load failure becomes an AdError2 carrying the error code and message, and
 * impressions and opens are forwarded with the context. A successful load passes the activity, the
 * config's AdView and an AdEventInfo to the callback. Only when a callback exists does a load also
 * attach a paid-event listener to that AdView, which reports revenue through AutoBeautifyState
 * with the mediation adapter class name. Clicks and closes are only logged.
 */
package app.rewardad;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import ad.model.AdError2;
import ad.model.AdEventInfo;

import app.iap.Log2;

import ads.BannerAds;

import logging.Logger;

/**
 * Forwards AdMob banner events to the configured banner callback and logs them.
 */
public final class AdmobBannerListener extends AdListener {
    /**
     * Callback, adView, adId and placement are read from this config each time an event fires, not
     * copied at construction.
     */
    public final BannerConfig config;
    /**
     * Handed to the callback only on load; the other events pass context instead.
     */
    public final BaseActivity activity;
    public final Context context;

    public AdmobBannerListener(BannerConfig config, BaseActivity activity, Context context) {
        this.config = config;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        Log2.logMessage("AdmobBanner:onAdClicked");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        Log2.logMessage("AdmobBanner:onAdClosed");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The callback gets the code and message, while the log line below is written whether or
        // not a callback is set.
        BannerAds.BannerCallback callback = config.callback;
        if (callback != null) {
            Context context = this.context;
            callback.onFailed(context, new AdError2("AdmobBanner:onAdFailedToLoad, errorCode : " + loadAdError.getCode() + " -> " + loadAdError.getMessage()));
        }
        Logger.getInstance().log("AdmobBanner:onAdFailedToLoad errorCode:" + loadAdError.getCode() + " -> " + loadAdError.getMessage());
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        BannerAds.BannerCallback callback = config.callback;
        if (callback == null) {
            return;
        }
        Context context = this.context;
        callback.onImpression(context);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        BannerAds.BannerCallback callback = config.callback;
        if (callback != null) {
            // The fixed labels A and B are passed with the ad id, and onAdOpened uses the same
            // pair.
            AdEventInfo eventInfo = new AdEventInfo("A", "B",config.adId);
            callback.onLoaded(activity, config.adView, eventInfo);
            final AdView view = config.adView;
            // The paid listener is attached only when both a callback and a view exist, so without
            // a callback no revenue is reported from this listener.
            if (view != null) {
                view.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public final void onPaidEvent(AdValue adValue) {
                        // Keeps a blank adapter name when the view has no response info, so the
                        // paid event is still reported.
                        String responseMediationAdapterClass = "";
                        final ResponseInfo resInfo = config.adView.getResponseInfo();
                        if (resInfo != null) {
                            responseMediationAdapterClass = resInfo.getMediationAdapterClassName();
                        }
                        AutoBeautifyState.reportPaidEvent(context, adValue, config.adId, responseMediationAdapterClass, "AdmobBanner", config.placement);
                    }
                });
            }
        }
        Log2.logMessage("AdmobBanner:onAdLoaded");
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        Logger.getInstance().log("AdmobBanner:onAdOpened");
        // Logs before the callback check, so the open is recorded even when no callback is set.
        BannerConfig config = this.config;
        BannerAds.BannerCallback callback = config.callback;
        if (callback != null) {
            Context context = this.context;
            AdEventInfo eventInfo = new AdEventInfo("A", "B", config.adId);
            callback.onOpened(context, eventInfo);
        }
    }
}
