package common;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;
import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import android.app.Activity;
import android.view.View;
import guide.GuideConfig;

/**
 * The example pages' delayed steps, told apart by kind: 5, after the process page resumes, hands a
 * result that came in meanwhile on; 7, a few seconds after the result view showed its filter
 * guide, takes the guide away and marks it shown.
 */
public final class DelayedAction implements Runnable {
    private final Activity activity;
    private final int kind;

    public DelayedAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5 && activity instanceof ExampleProcessActivity) {
            ((ExampleProcessActivity) activity).refreshProgressUi();
        } else if (kind == 7 && activity instanceof ExampleResultViewActivity) {
            View guide = ((ExampleResultViewActivity) activity).filterGuideView;
            if (guide != null) {
                guide.setVisibility(View.GONE);
            }
            GuideConfig.Companion.get(activity).setShown();
        }
    }
}
