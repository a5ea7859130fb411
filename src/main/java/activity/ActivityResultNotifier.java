/*
 * Forwards an init outcome for rewarded video to the UI thread. The constructor keeps the
 * activity, the AdManagerRewardedVideo and the AdEventListener. onResult builds a RewardedLoadTask
 * from the flag and those references and runs it through runOnUiThread.
 */
package activity;

import android.app.Activity;

import app.rewardad.InitCallback;

import adevent.AdEventListener;

public final class ActivityResultNotifier implements InitCallback {
    public final Activity activity;
    public final AdManagerRewardedVideo listener;
    public final AdEventListener callback;

    public ActivityResultNotifier(Activity activity, AdManagerRewardedVideo tryFeatureUtil, AdEventListener adEventListener) {
        this.activity = activity;
        this.listener = tryFeatureUtil;
        this.callback = adEventListener;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        AdEventListener adEventListener = this.callback;
        AdManagerRewardedVideo tryFeatureUtil = this.listener;
        Activity activity = this.activity;
        // Whatever thread calls onResult, the RewardedLoadTask runs on the activity's UI thread.
        // It runs inline when the caller is already there and is queued otherwise.
        activity.runOnUiThread(new RewardedLoadTask(z, tryFeatureUtil, activity, adEventListener));
    }
}
