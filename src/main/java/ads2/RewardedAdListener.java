/*
 * Extends the load callbacks with shown, reward-earned and closed notifications for rewarded ads.
 */
package ads2;

import ad.model.AdEventInfo;

public interface RewardedAdListener extends AdListener {
    void onAdShown(AdEventInfo info);
    void onRewardEarned();
    void onAdClosed();
}
