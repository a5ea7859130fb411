/*
 * Keeps a shared static foreground flag in step with a lifecycle. ON_RESUME sets
 * ForegroundTracker.foreground to true and passes the main-thread handler and 500L to a helper,
 * and ON_STOP sets it to false. Every other event returns without change, so the flag stays true
 * through ON_PAUSE and flips only at ON_STOP.
 */
package com.solrelix.amazons3lib;

import runtime.Intrinsics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import appstate.ForegroundTracker;
import appstate.MainThreadHolder;

public final class AmazonS3StorageUtilRegisterLifecycleObserverClosure implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_RESUME:
                ForegroundTracker foregroundTracker = ForegroundTracker.instance;
                ForegroundTracker.foreground = true;
                androidx.activity.j_2.p(MainThreadHolder.handler, 500L);
                return;
            case ON_STOP:
                ForegroundTracker foregroundTracker2 = ForegroundTracker.instance;
                ForegroundTracker.foreground = false;
                return;
            default:
                return;
        }
    }
}
