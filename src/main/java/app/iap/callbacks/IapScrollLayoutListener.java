/*
 * Global layout listener that queues a ScrollCheckRunnable for an IapF3Activity's scroll view, but
 * only once that view exists.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity;

import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

public final class IapScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IapF3Activity activity;

    public IapScrollLayoutListener(IapF3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int defaultIndex = IapF3Activity.DEFAULT_INDEX;
        IapF3Activity activity = this.activity;
        NestedScrollView scrollView = activity.getScrollView();
        if (scrollView != null) {
            // Posting runs the check after the current layout pass rather than inside it, and each
            // layout callback queues another runnable while the listener stays registered.
            scrollView.post(new ScrollCheckRunnable(scrollView, activity));
        }
    }
}
