package process;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;
import runtime.ProcessFlags;

/** The exit button of the example process page's leave prompt: the run is left and the page closes. */
public final class DialogListener implements Runnable {
    private final ExampleProcessActivity activity;

    public DialogListener(ExampleProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exiting = true;
        ProcessFlags.userExited = true;
        activity.finish();
    }
}
