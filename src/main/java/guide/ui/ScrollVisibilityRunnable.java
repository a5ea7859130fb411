/*
 * Runs one of four deferred actions picked by kind, with extra cast per branch. Kind 0 scrolls the
 * guide pager forward one width and sets step 2. Kind 1 checks whether the offer screen's scroll
 * view can still move down and shows one of two labels to match. Kind 2 passes extra to Ik.c, and
 * any other kind passes it to xa_2.g.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserEActivity;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.inmobi.media.Ik;
import com.ironsource.xa_2;

/**
 * Runs the task selected by {@code kind} on {@code extra}; kind 1 swaps two labels depending on
 * whether the scroll view can still scroll down.
 *
 */
public final class ScrollVisibilityRunnable implements Runnable {

    public final Object extra;
    public final int kind;

    public ScrollVisibilityRunnable(Object obj, int i) {
        this.kind = i;
        this.extra = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NewGuideCActivity activity = (NewGuideCActivity) extra;
                RecyclerView pagerList = activity.getPagerList();
                if (pagerList != null) {
                    pagerList.smoothScrollBy(pagerList.getWidth(), 0);
                }

                activity.setCurrentStep(2);
                return;
            }
            case 1: {
                IapNewUserEActivity activity = (IapNewUserEActivity) extra;
                NestedScrollView nestedScrollView = (NestedScrollView) activity.scrollView.getValue();
                // Defaults to true, so when the scroll view is absent the screen is treated as
                // still scrollable and the option two label stays visible.
                boolean canScrollVertically = true;
                if (nestedScrollView != null) {
                    // Direction 1 asks about scrolling down; false means the bottom is already
                    // reached or the content does not overflow.
                    canScrollVertically = nestedScrollView.canScrollVertically(1);
                }
                if (!canScrollVertically) {
                    View view = (View) activity.optionTwoLabel.getValue();
                    if (view != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so at the bottom the option two
                        // label is hidden and option three shown; each label is null-checked on
                        // its own.
                        view.setVisibility(8);
                    }

                    View view2 = (View) activity.optionThreeLabel.getValue();
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                } else {
                    // While more content lies below, the pair is reversed: option two is shown and
                    // option three hidden.
                    View view3 = (View) activity.optionTwoLabel.getValue();
                    if (view3 != null) {
                        view3.setVisibility(0);
                    }

                    View view4 = (View) activity.optionThreeLabel.getValue();
                    if (view4 != null) {
                        view4.setVisibility(8);
                    }
                }
                return;
            }
            case 2: {
                Ik ik = (Ik) extra;
                Ik.c(ik);
                return;
            }
            default: {
                xa_2 task = (xa_2) extra;
                xa_2.g(task);
                return;
            }
        }
    }
}
