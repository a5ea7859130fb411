/*
 * Sends an init result for native ads to the UI thread. The constructor saves the activity, a
 * PhotoStorage and a NativeAdCallback. onResult wraps the boolean with them in an AdResultRunnable
 * executed through runOnUiThread.
 */
package activity;

import android.app.Activity;

import app.rewardad.InitCallback;

import adcallback.NativeAdCallback;

public final class StateNotifier implements InitCallback {
    public final Activity activity;
    public final PhotoStorage state;
    public final NativeAdCallback callback;

    public StateNotifier(Activity activity, PhotoStorage photoStorage, NativeAdCallback nativeAdCallback) {
        this.activity = activity;
        this.state = photoStorage;
        this.callback = nativeAdCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        NativeAdCallback nativeAdCallback = this.callback;
        PhotoStorage photoStorage = this.state;
        Activity activity = this.activity;
        // The true or false value is forwarded as is. AdResultRunnable decides what each outcome
        // does, always on the UI thread.
        activity.runOnUiThread(new AdResultRunnable(z, photoStorage, activity, nativeAdCallback));
    }
}
