package process;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;

/** The example process page's listener for a retouch run: the same as ActionCallback's. */
public final class ReloadCallback extends ActionCallback {
    public ReloadCallback(ExampleProcessActivity activity) {
        super(activity);
    }
}
