/*
 * Stores a guide activity and a position. On run, the item at that position in the activity's
 * guide adapter is marked changed with payload nt_sp, and a null adapter is skipped.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the guide adapter item at {@code position}.
 *
 */
public final class GuideNotifyItemRunnable implements Runnable {

    public final NewGuideCActivity activity;
    public final int position;

    public GuideNotifyItemRunnable(NewGuideCActivity newGuideCActivity, int i) {
        activity = newGuideCActivity;
        position = i;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter guideAdapter = activity.getGuideAdapter();
        if (guideAdapter != null) {
            // The payload is passed to the adapter's partial bind for this item, so a full rebind
            // is avoided.
            guideAdapter.notifyItemChanged(position, "nt_sp");
        }
    }
}
