/*
 * Handles clicks for two pages, and the constructor used picks the branch: debugPage is non-null
 * only for the debug page. On the debug page, kind 0 writes the mode field and then refreshes the
 * tabs, kind 1 switches the mode UI, and any other kind opens the back dialog. On the example
 * page, kind 0 applies a result state and any other kind opens feedback.
 */
package listeners;

import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity;
import android.view.View;

/** The example result view's toon tab (0: shows the 3D toon result) and feedback button (1). */
public final class ResultClickListener implements View.OnClickListener {
    private final ExampleResultViewActivity activity;
    private final ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity debugPage;
    private final int kind;

    /** The debug result page's 1x tab (0: the enhance result), charm style (1) and back button (2). */
    public ResultClickListener(ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity page, int kind) {
        this.activity = null;
        this.debugPage = page;
        this.kind = kind;
    }

    public ResultClickListener(ExampleResultViewActivity activity, int kind) {
        this.activity = activity;
        this.debugPage = null;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (debugPage != null) {
            if (kind == 0) {
                debugPage.currentMode = 1023341;
                debugPage.updateTabSelection();
            } else if (kind == 1) {
                debugPage.updateModeUi(7331456);
            } else {
                debugPage.showBackDialog(false);
            }
            // Returning here matters because activity is null for the debug constructor.
            return;
        }
        if (kind == 0) {
            activity.applyResultState(6321245);
        } else {
            FeedbackActivity.startMeWithDefaults(activity, 4, 0);
        }
    }
}
