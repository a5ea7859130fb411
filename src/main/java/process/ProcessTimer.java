package process;

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity;
import android.os.CountDownTimer;

/**
 * The example process page's time limit: if no result is in when it runs out, the page's error
 * path shows the exit dialog.
 */
public final class ProcessTimer extends CountDownTimer {
    private static final long LIMIT_MS = 120_000L;
    private final ExampleProcessActivity activity;

    public ProcessTimer(ExampleProcessActivity activity) {
        super(LIMIT_MS, 1_000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.dataReady) {
            activity.handleProcessError();
        }
    }
}
