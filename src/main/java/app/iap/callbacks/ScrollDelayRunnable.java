/*
 * Runnable that, when run, schedules a ScrollToTopRunnable for the stored scroll view and scrollY
 * through StringExtKt.postOnMainDelayed with a delay of 500.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity;

import androidx.core.widget.NestedScrollView;

import app.device.StringExtKt;

public final class ScrollDelayRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final int scrollY;

    public ScrollDelayRunnable(NestedScrollView scrollView, int scrollY) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        int noFlags = ABaseIapActivity.NO_FLAGS;
        StringExtKt.postOnMainDelayed(new ScrollToTopRunnable(scrollView, scrollY), 500L);
    }
}
