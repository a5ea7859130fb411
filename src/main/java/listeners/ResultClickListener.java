package listeners;

import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity;
import android.view.View;

/** The example result view's toon tab (0: shows the 3D toon result) and feedback button (1). */
public final class ResultClickListener implements View.OnClickListener {
    private final ExampleResultViewActivity activity;
    private final int kind;

    public ResultClickListener(ExampleResultViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.applyResultState(6321245);
        } else {
            FeedbackActivity.startMeWithDefaults(activity, 4, 0);
        }
    }
}
