/*
 * Smooth-scrolls a NestedScrollView to a stored vertical offset when run, keeping the horizontal
 * offset at 0. This is the top only when the stored offset is 0.
 */
package app.iap.callbacks;

import androidx.core.widget.NestedScrollView;

public final class ScrollToTopRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final int scrollY;

    public ScrollToTopRunnable(NestedScrollView nestedScrollView, int i) {
        this.scrollView = nestedScrollView;
        this.scrollY = i;
    }

    @Override
    public final void run() {
        NestedScrollView nestedScrollView = this.scrollView;
        nestedScrollView.smoothScrollTo(0, this.scrollY); // v(x, y, false) is the package-private smoothScrollTo(x, y, withNestedScrolling=false)
    }
}
