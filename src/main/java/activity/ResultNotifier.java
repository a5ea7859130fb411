/*
 * Routes an init result for app-open ads to the UI thread. The activity, the AppOpenAdAdapter and
 * the AppOpenCallback are fixed at construction. onResult bundles them with the boolean into an
 * AppOpenResultRunnable run via runOnUiThread.
 */
package activity;

import android.app.Activity;

import app.rewardad.InitCallback;

import mediation.AppOpenCallback;

public final class ResultNotifier implements InitCallback {
    public final Activity activity;
    public final AppOpenAdAdapter listener;
    public final AppOpenCallback callback;

    public ResultNotifier(Activity activity, AppOpenAdAdapter cipherState, AppOpenCallback appOpenCallback) {
        this.activity = activity;
        this.listener = cipherState;
        this.callback = appOpenCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        AppOpenCallback appOpenCallback = this.callback;
        AppOpenAdAdapter cipherState = this.listener;
        Activity activity = this.activity;
        // This runs directly if onResult is invoked on the UI thread. Otherwise it is enqueued
        // there, so the callback never runs on the caller's background thread.
        activity.runOnUiThread(new AppOpenResultRunnable(z, cipherState, activity, appOpenCallback));
    }
}
