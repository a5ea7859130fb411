/*
 * Tracks the foreground state of the app and the most recent Activity to start or resume, using
 * both activity callbacks and owner lifecycle callbacks on one shared singleton. Other code queues
 * actions in two static lists and raises the matching flag. Each later onResume then drains those
 * lists, running the resume list before the general list.
 */
package com.solrelix.amazons3lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import callbacks.Action;

import java.util.ArrayList;
import java.util.List;

import results.Unit;

/**
 * The annotation silences the lint warning about the static currentActivity field holding an
 * Activity.
 */
@SuppressLint("StaticFieldLeak")
public final class LifecycleManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks,
        DefaultLifecycleObserver {

    /**
     * The private constructor leaves instance as the only object.
     */
    private LifecycleManager() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public static final LifecycleManager instance = new LifecycleManager();

    public static Activity currentActivity;

    public static boolean isResumed;

    public static List<Action<Unit>> pendingActions = new ArrayList<Action<Unit>>();
    public static List<Action<Unit>> pendingResumeActions = new ArrayList<Action<Unit>>();

    /**
     * A list is drained only when its flag is true; entries added without setting the flag stay
     * queued.
     */
    public static boolean hasPendingActions;

    public static boolean hasPendingResumeActions;

    // Marks the app active and runs any queued actions, newest first, removing each after it runs.
    @Override
    public void onResume(LifecycleOwner owner) {
        isResumed = true;
        if (hasPendingResumeActions) {
            // The flag is cleared before the loop, so an action that queues more work and sets the
            // flag again leaves that work for the next resume.
            hasPendingResumeActions = false;
            // With three entries, i runs 2, 1, 0; removing from the tail keeps the lower indices
            // valid.
            for (int i = pendingResumeActions.size() - 1; -1 < i; i--) {
                pendingResumeActions.get(i).invoke();
                pendingResumeActions.remove(i);
            }
        }

        if (hasPendingActions) {
            hasPendingActions = false;
            for (int i = pendingActions.size() - 1; -1 < i; i--) {
                pendingActions.get(i).invoke();
                pendingActions.remove(i);
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        isResumed = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        isResumed = false;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Start already counts as active, so isResumed is true before onResume, while pause and
        // stop both reset it.
        isResumed = true;
    }

    /**
     * The flags stay set here, so a later resume just loops over empty lists.
     */
    public final void clearPendingActions() {
        pendingActions.clear();
        pendingResumeActions.clear();
    }
}
