/*
 * Wraps a GestureView.TouchListener so that each touch event is re-delivered to the wrapped
 * listener through ThreadDispatcher instead of running on the calling thread.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that forwards events through {@link ThreadDispatcher}.
 */
final class CwClosure14 implements GestureView.TouchListener {
    final GestureView.TouchListener listener;

    public CwClosure14(GestureView.TouchListener touchListener) {
        this.listener = touchListener;
    }

    /**
     * Returns false right after posting, before the wrapped listener has run, so the wrapped
     * listener's own return value is discarded.
     */
    @Override
    public final boolean onTouch(final GestureView gestureView, final View view,
            final MotionEvent motionEvent) {

        // Dispatch event to the target thread.
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onTouch(gestureView, view, motionEvent);
            }
        });
        return false;
    }
}
