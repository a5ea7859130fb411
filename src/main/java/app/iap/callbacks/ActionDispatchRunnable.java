/*
 * Bundles several unrelated deferred tasks into one Runnable. The constructor stores a target
 * object and an integer type, and run picks the task by that type and casts the target to the
 * class the task expects. Type 0 marks the legal-info text view of an IapActivity as selected, 1
 * refreshes a FilterResultActivity preview and 2 sets an AtomicBoolean. Types 3 through 5 pass the
 * target to static methods of other classes, and any other value sets a done flag on the target. A
 * target whose class does not match its type fails with ClassCastException when run.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import androidx.appcompat.widget.AppCompatTextView;

import com.applovin.impl.w1_2;
import com.inmobi.media.l1_2;
import com.ironsource.m6_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int i = this.type;
        // Runs one of several small tasks, selected by type.
        if (i == 0) {
            IapActivity.IapActivityCompanion companion = IapActivity.companion;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ((IapActivity) this.target).findViewById(R.id.legal_info_text_view);
            if (appCompatTextView != null) {
                // A TextView must be selected before marquee ellipsizing scrolls. A layout without
                // this view id is skipped silently.
                appCompatTextView.setSelected(true);
            }
        } else if (i == 1) {
            FilterResultActivity activity = (FilterResultActivity) this.target;
            // Re-renders the preview from the activity's own current image and filter, so no state
            // travels with the runnable.
            activity.updatePreview(activity.getCurrentImage(), activity.getCurrentFilter());
        } else if (i == 2) {
            ((AtomicBoolean) this.target).set(true);
        } else if (i == 3) {
            l1_2.c((l1_2) this.target);
        } else if (i == 4) {
            w1_2.C((w1_2) this.target);
        } else if (i == 5) {
            m6_2.e((m6_2) this.target);
        } else {
            ((v4.TaskState) this.target).done = true;
        }
    }

    public ActionDispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
