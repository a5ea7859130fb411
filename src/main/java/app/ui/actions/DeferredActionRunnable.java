/*
 * Runs one deferred action against an untyped target, picked by kind. Kind 0 calls h on a
 * ResultCShowActivity's compare view, and kind 1 notifies pager item 1 of a FilterResultActivity
 * with a CoverPayload. Kind 2 cancels a coroutine Job. Kind 3 and the default pass the target to
 * static methods of w1_2 and b_2. Each kind casts the target, so a mismatched pair throws
 * ClassCastException.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultPhotoCompareView;
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity;

import com.applovin.impl.w1_2;

import kotlinx.coroutines.Job;

import ui.cover.CoverPayload;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionRunnable(Object p1, int p2) {
        this.kind = p2;
        this.target = p1;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int initialZero = ResultCShowActivity.initialZero;
                NewResultPhotoCompareView compareView = ((ResultCShowActivity) target).compareView;
                // The compare view field may still be null, and then nothing happens.
                if (compareView != null) {
                    compareView.h();
                }
                return;
            }
            case 1: {
                int defaultIndex = FilterResultActivity.defaultIndex;
                ((FilterResultActivity) target).getPagerAdapter().notifyItem(1, new CoverPayload(0));
                return;
            }
            case 2: {
                Job job = ((Job) target);
                // A null Job is tolerated; cancel(null) cancels without giving a specific cause.
                if (job != null) {
                    job.cancel(null);
                }
                return;
            }
            case 3: {
                w1_2.D(((w1_2) target));
                return;
            }
            default: {
                com.ironsource.lifecycle.b_2.e(((com.ironsource.lifecycle.b_2) target));
            }
        }
    }
}
