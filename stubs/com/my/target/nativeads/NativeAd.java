// Stand-in for myTarget's (VK Ads, not served) native ad. The network can't be reached here, so a
// load answers the listener with "no ad" and no banner is ever held: ads load nothing.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

public class NativeAd {
    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(IAdLoadingError error, NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);

        void onClick(NativeAd ad);
    }

    private final int slotId;
    private final Context context;
    private int cachePolicy;
    private int adChoicesPlacement;
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdListener getListener() {
        return listener;
    }

    /** No network: the listener hears at once that slot has no ad. */
    public void load() {
        NativeAdListener l = listener;
        if (l == null) return;
        l.onNoAd(new IAdLoadingError() {
            @Override
            public int getCode() {
                return 1000;
            }

            @Override
            public String getMessage() {
                return "myTarget is not available (slot " + slotId + ")";
            }
        }, this);
    }

    /** No ad is ever loaded, so there is no banner. */
    public NativePromoBanner getBanner() {
        return null;
    }

    public void registerView(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
