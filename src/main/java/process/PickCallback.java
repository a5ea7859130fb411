package process;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;

/** The example process page's listener for an enhance run: the same as ActionCallback's. */
public final class PickCallback extends ActionCallback {
    public PickCallback(ExampleProcessActivity activity) {
        super(activity);
    }
}
