/*
 * Defers one of two actions chosen by kind. Kind 0 smooth-scrolls the guide pager forward by its
 * width and sets step 3 even if the pager is null. Any other kind casts extra to a2_2 and passes
 * it to a2_2.b.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.inmobi.media.a2_2;

/**
 * Runs the task selected by {@code kind}; kind 0 moves the guide pager forward and marks step 3.
 *
 */
public final class GuideStepRunnable implements Runnable {

    public final Object extra;
    public final int kind;

    public GuideStepRunnable(Object obj, int i) {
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
                    // A positive delta moves toward later pages, the opposite of the back-scroll
                    // runnables. With a 720-pixel pager it scrolls 720 pixels.
                    pagerList.smoothScrollBy(pagerList.getWidth(), 0);
                }

                activity.setCurrentStep(3);
                return;
            }
            default: {
                a2_2 task = (a2_2) extra;
                a2_2.b(task);
                return;
            }
        }
    }
}
