package listeners;

import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import android.view.View;

/** The example result view's smile tab: shows the smile result, running it first if missing. */
public final class SmileClickListener implements View.OnClickListener {
    private final ExampleResultViewActivity activity;
    private final int kind;

    public SmileClickListener(ExampleResultViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.applyResultState(8313227);
    }
}
