/*
 * Tags the given position on a ResultCShowActivity with the mode "ad" and then calls processByType
 * for it, in that order.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity;

public final class AdResultRunnable implements Runnable {
    public final ResultCShowActivity activity;
    public final int position;

    public AdResultRunnable(int p1, ResultCShowActivity p2) {
        this.activity = p2;
        this.position = p1;
    }

    @Override
    public final void run() {
        int initialZero = ResultCShowActivity.initialZero;
        ResultCShowActivity activity = this.activity;
        int position = this.position;
        // The mode is set before processing so both calls use the same position with the tag
        // already applied.
        activity.setTypeMode(position, "ad");
        activity.processByType(position);
    }
}
