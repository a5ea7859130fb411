/*
 * Runnable that, when run, asks the global event bus manager to load an interstitial for the
 * result activity. It passes along an InterstitialLoadListener that carries the action, callback,
 * path and flag. All five fields go on unchanged, so the same AtomicBoolean is shared between
 * whoever built this runnable and the listener. Whatever follows the load is decided by that
 * listener, not here.
 */
package app.photo.actions;

import provider.GlobalEventBus;
import ai.photo.enhancer.photoclear.newprogress.e_result.InterstitialAdListener2;
import ai.photo.enhancer.photoclear.newprogress.e_result.InterstitialLoadListener;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultRunnable implements Runnable {

    public final NewResultShareActivity activity;
    public final String path;
    public final AtomicBoolean flag;
    public final InterstitialAdListener2 callback;
    public final Producer action;

    public ResultRunnable(final Producer action, final InterstitialAdListener2 callback,
                   final NewResultShareActivity activity, final String path, final AtomicBoolean flag) {
        this.activity = activity;
        this.path = path;
        this.flag = flag;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void run() {
        int rv = NewResultShareActivity.DEFAULT_FLAG;
        GlobalEventBus.INSTANCE.getManager().load(this.activity, new InterstitialLoadListener(action, callback, activity, path, flag));
    }
}
