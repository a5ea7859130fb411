/*
 * Keeps an activity and an item position. When run, asks the activity's guide adapter to rebind
 * only that item with the payload nt_sp, and does nothing when the adapter is null.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the guide adapter item at {@code position}.
 *
 */
public final class GuideNotifyItemAltRunnable implements Runnable {

    public final NewGuideCActivity activity;
    public final int position;

    public GuideNotifyItemAltRunnable(NewGuideCActivity newGuideCActivity, int i) {
        activity = newGuideCActivity;
        position = i;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter guideAdapter = activity.getGuideAdapter();
        if (guideAdapter != null) {
            // A non-null payload lets the adapter's bind do a partial update for this position
            // instead of a full rebind.
            guideAdapter.notifyItemChanged(position, "nt_sp");
        }
    }
}
