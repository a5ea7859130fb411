/*
 * Reports when an app's activities go to the background and come back, with pause events
 * debounced. When an activity pauses, a task is posted on a main-thread handler to run after 500
 * ms. Any other lifecycle event in that window (create, start, resume, save state, stop or
 * destroy) removes it, so background is reported only when an activity stays paused for 500 ms
 * with no further event. When the task runs it marks a resume as pending and reports background.
 * The next resume clears that flag and reports foreground. The constructor registers the lifecycle
 * listener with the shared ActivityTracker, and it stays there until unregister is called.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ActivityResumeTracker {
    private ActivityStateListener callback;
    private ActivityVisibilityListener lifecycleCallbacks;
    private Handler handler;
    /**
     * Set only by DelayedResumeTask, so foreground is reported only after a background report, and
     * at most once for each.
     */
    private boolean resumePending = false;

    public ActivityResumeTracker(ActivityStateListener callback) {
        final ActivityResumeTracker tracker = this;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.lifecycleCallbacks = new ActivityCallback() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Each pause posts a new task without removing earlier ones, so two pauses within
                // 500 ms queue two tasks.
                scheduleDelayedResume(tracker, activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                cancelPending(tracker);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                cancelPending(tracker);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                cancelPending(tracker);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                handleResumed(tracker, activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                cancelPending(tracker);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                cancelPending(tracker);
            }
        };
        ActivityTracker.getInstance().addListener(this.lifecycleCallbacks);
    }

    /**
     * Example: a pause at 0 ms lets the task run at 500 ms, which sets the flag; a resume at 800
     * ms then reports foreground and clears it. A resume with no prior background report only
     * clears the handler.
     */
    public static void handleResumed(ActivityResumeTracker tracker, Activity activity) {
        if (tracker.resumePending) {
            tracker.resumePending = false;
            if (tracker.callback != null) {
                tracker.callback.onActivityForeground(activity);
            }
        }
        // A resume less than 500 ms after a pause drops the queued task, so that pause never
        // reports background.
        tracker.handler.removeCallbacksAndMessages(null);
    }

    public static void scheduleDelayedResume(ActivityResumeTracker tracker, Activity activity) {
        tracker.handler.postDelayed(new DelayedResumeTask(tracker, activity), 500L);
    }

    public static void cancelPending(ActivityResumeTracker tracker) {
        // Passing null removes every pending message on this handler, including all queued resume
        // tasks.
        tracker.handler.removeCallbacksAndMessages(null);
    }

    public static boolean markResumePending(ActivityResumeTracker tracker) {
        tracker.resumePending = true;
        return true;
    }

    public static ActivityStateListener getCallback(ActivityResumeTracker tracker) {
        return tracker.callback;
    }

    /**
     * Pending tasks are cleared before detaching so no background callback fires later. Because
     * the listener field is nulled, a second call only clears the handler.
     */
    public void unregister() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.lifecycleCallbacks != null) {
            ActivityTracker.getInstance().removeListener(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }
    }
}
