/*
 * Carries an init result over to the UI thread. The constructor stores an activity, an
 * InterstitialAdHolder and an AppOpenCallback. onResult wraps the boolean and those three values
 * in an ActivityStateRunnable and hands it to the activity's runOnUiThread.
 */
package activity;

import android.app.Activity;

import app.rewardad.InitCallback;

import mediation.AppOpenCallback;

public final class ActivityNotifier implements InitCallback {
    public final Activity activity;
    public final InterstitialAdHolder state;
    public final AppOpenCallback callback;

    public ActivityNotifier(Activity activity, InterstitialAdHolder activityState, AppOpenCallback appOpenCallback) {
        this.activity = activity;
        this.state = activityState;
        this.callback = appOpenCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        AppOpenCallback appOpenCallback = this.callback;
        InterstitialAdHolder activityState = this.state;
        Activity activity = this.activity;
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so the runnable always executes on the UI thread.
        activity.runOnUiThread(new ActivityStateRunnable(z, activityState, activity, appOpenCallback));
    }
}
