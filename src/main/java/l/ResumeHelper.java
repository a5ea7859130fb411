package l;

import android.app.Activity;

/** Per-screen resume bookkeeping: Companion.create(activity) for the screen's helper, countResume() on each resume. */
public final class ResumeHelper {
    public static final Holder Companion = new Holder();

    public final Activity activity;
    public int resumes;

    private ResumeHelper(Activity activity) {
        this.activity = activity;
    }

    public void countResume() {
        resumes++;
    }

    public static final class Holder {
        public ResumeHelper create(Activity activity) {
            return new ResumeHelper(activity);
        }
    }
}
