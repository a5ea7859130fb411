/*
 * A Runnable whose work is chosen by actionType, with target cast to the type that branch needs.
 * Value 0 clears the activity's result-shown flag, and 1 hands a new TaskHostCallback to the
 * host's dispatcher. Any other value runs a ProgressTickRunnable on a one-thread executor.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity;

import android.content.Context;

import app.iap.callbacks.ProgressTickRunnable;

import tasks.TaskHost;
import tasks.TaskHostCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PostCallbackRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    public PostCallbackRunnable(Object target, int i) {
        this.actionType = i;
        this.target = target;
    }

    public final void run() {
        switch (actionType) {
            case 0:
                ((AvatarResultActivity) target).setResultShown(false);
                return;
            case 1:
                TaskHost host = (TaskHost) target;
                // Calling getClass throws a NullPointerException right away if target is null.
                host.getClass();
                TaskHostCallback callback = new TaskHostCallback(host);
                host.dispatcher.dispatch(callback);
                return;
            default:
                // Each run makes a new executor. With zero core threads and zero keep-alive, its
                // single worker ends as soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProgressTickRunnable((Context) target, 3));
                return;
        }
    }
}
