package runtime;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;
import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;

/**
 * Runs half a second after the example process page reached 100% (kind 1): a charm (7331456) or
 * smile (8313227) run goes back to the result view with its result code (240, 250); otherwise the
 * finished record opens in the result view and the page closes.
 */
public final class RefreshRunnable implements Runnable {
    private final ExampleProcessActivity activity;
    private final int kind;

    public RefreshRunnable(ExampleProcessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.exiting) {
            return;
        }
        int style = activity.styleType;
        if (style == 7331456) {
            activity.setResult(240);
        } else if (style == 8313227) {
            activity.setResult(250);
        } else if (activity.resultItem != null) {
            ExampleResultViewActivity.Companion.launchRecord(activity, activity.resultItem);
        } else if (activity.processedItem != null) {
            ExampleResultViewActivity.Companion.launchDetail(activity, activity.processedItem, style);
        }
        activity.finish();
    }
}
