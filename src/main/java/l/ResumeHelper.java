package l;

import android.app.Activity;

/** Per-screen resume bookkeeping: h.a(activity) for the screen's helper, i() on each resume (counts them). */
public final class ResumeHelper {
    public static final Holder h = new Holder();

    public final Activity activity;
    public int resumes;

    private ResumeHelper(Activity activity) {
        this.activity = activity;
    }

    public void i() {
        resumes++;
    }

    public static final class Holder {
        public ResumeHelper a(Activity activity) {
            return new ResumeHelper(activity);
        }
    }
}
