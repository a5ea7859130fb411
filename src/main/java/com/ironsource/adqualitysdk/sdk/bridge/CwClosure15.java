package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

/**
 * Item listener that forwards events through {@link ThreadDispatcher}.
 */
final class CwClosure15 implements ItemView.ItemListener {
    final ItemView.ItemListener listener;

    public CwClosure15(ItemView.ItemListener itemListener) {
        this.listener = itemListener;
    }

    @Override
    public final void onViewEvent(final ItemView itemView, final View view) {

        // Dispatch event to the target thread.
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onViewEvent(itemView, view);
            }
        });
    }
}
