package listeners;

import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import android.view.View;

/** The example result view's charm tab (0: shows the charm result, running it first if missing) and done button (1: closes). */
public final class ChoiceClickListener implements View.OnClickListener {
    private final ExampleResultViewActivity activity;
    private final int kind;

    public ChoiceClickListener(ExampleResultViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.applyResultState(7331456);
        } else {
            activity.finish();
        }
    }
}
