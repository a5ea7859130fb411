/*
 * When run, reads the activity's pager list and, if present, smooth-scrolls it by minus its width.
 * Step 2 is set whether or not the pager exists.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the guide pager back by one page and marks step 2.
 *
 */
public final class DelayedPageTask implements Runnable {

    public final NewGuideCActivity activity;

    public DelayedPageTask(NewGuideCActivity newGuideCActivity) {
        activity = newGuideCActivity;
    }

    @Override
    public final void run() {
        NewGuideCActivity activity = (NewGuideCActivity) this.activity;
        RecyclerView pagerList = activity.getPagerList();
        if (pagerList != null) {
            // With a 1080-pixel-wide pager, the delta is -1080, moving one page width toward
            // earlier pages.
            pagerList.smoothScrollBy(-pagerList.getWidth(), 0);
        }

        activity.setCurrentStep(2);
    }
}
