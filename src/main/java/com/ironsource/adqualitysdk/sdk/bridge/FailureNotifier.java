/*
 * Delivers one init failure, with its error and message, to every listener in a set, then empties
 * that set.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.util.Iterator;
import java.util.Set;

final class FailureNotifier extends BaseTask {
    private Set listeners;
    private ISAdQualityInitError error;
    private String message;
    public FailureNotifier(Set set, ISAdQualityInitError e, String s1) {
        listeners = set;
        error = e;
        message = s1;
    }

    @Override
    public final void execute() {
        Iterator<ISAdQualityInitListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ISAdQualityInitListener listener = (ISAdQualityInitListener) iterator.next();
            // Null entries in the set are skipped rather than failing the loop.
            if (listener != null) {
                listener.adQualitySdkInitFailed(this.error, this.message);
            }
        }
        // This clears the set passed to the constructor, so the caller's collection is emptied too
        // and must support clear().
        this.listeners.clear();
    }
}
