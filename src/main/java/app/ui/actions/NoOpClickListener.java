/*
 * A click listener that takes no action on the clicked view; onClick returns without touching it.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View p1) {
        int initialZero = ResultCShowActivity.initialZero;
    }
}
