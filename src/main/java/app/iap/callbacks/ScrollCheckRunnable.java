/*
 * Checks after a layout pass whether the scroll view has more content below. If it has, the code
 * shows the activity's bottom panel and installs a CrashReportCallback scroll listener on the
 * activity's scroll view. In either case it then detaches the activity's global-layout listener
 * from the content container.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import app.firebase.CrashReportCallback;

public final class ScrollCheckRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final IapF3Activity activity;

    public ScrollCheckRunnable(NestedScrollView nestedScrollView, IapF3Activity iapF3Activity) {
        this.scrollView = nestedScrollView;
        this.activity = iapF3Activity;
    }

    @Override
    public final void run() {
        ViewTreeObserver observer;
        // Direction 1 asks whether the view can still scroll down. At the bottom, or when the
        // content is shorter than the view, this is false and the panel stays as it was.
        if (scrollView.canScrollVertically(1)) {
            View view = activity.getBottomPanel();
            if (view != null) {
                view.setVisibility(0);
            }
            NestedScrollView nestedScrollView = activity.getScrollView();
            if (nestedScrollView != null) {
                nestedScrollView.setOnScrollChangeListener(new CrashReportCallback(activity));
            }
        }
        View view2 = activity.getContentContainer();
        if (!(view2 == null || (observer = view2.getViewTreeObserver()) == null)) {
            // The listener is removed whether or not the panel was shown. A null container or
            // observer skips the removal.
            observer.removeOnGlobalLayoutListener(activity.layoutListener);
        }
    }
}
