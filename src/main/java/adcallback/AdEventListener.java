package adcallback;

import android.content.Context;

import mediation.MediationAdapter;

/**
 * What a full-screen (rewarded) adapter reports: loaded or failed, opened, clicked, rewarded,
 * closed. Opened and rewarded are the shown and reward events of mediation.AdEventListener.
 */
public interface AdEventListener extends MediationAdapter.AdLoadCallback, mediation.AdEventListener {
    default void onAdOpened(Context context) {
        onAdShown(context);
    }

    default void onRewarded(Context context) {
        onReward(context);
    }
}
