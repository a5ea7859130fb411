// Stand-in for myTarget's (VK Ads, not served) rewarded ad. The network can't be reached here, so a
// load answers the listener with "no ad"; nothing is ever loaded, shown or rewarded.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

public final class RewardedAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onFailedToShow(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private final int slotId;
    private final Context context;
    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    /** No network: the listener hears at once that the slot has no ad. */
    public void load() {
        RewardedAdListener l = listener;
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

    /** Nothing was loaded, so showing fails. */
    public void show() {
        RewardedAdListener l = listener;
        if (l != null) l.onFailedToShow(this);
    }

    public void destroy() {
        listener = null;
    }
}
