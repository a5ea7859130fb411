/*
 * Runnable with two roles chosen by kind: kind 0 ends an ABaseIapActivity by setting a result
 * code, and any other kind stops a HandlerThread.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity;

import android.os.HandlerThread;

import app.helper.MainActivityLauncher;

public final class ExitRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ExitRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0:
                int noFlags = ABaseIapActivity.NO_FLAGS;
                ABaseIapActivity activity = (ABaseIapActivity) target;
                // For entryType 9 the result is 210 and the entrance screen is launched with
                // argument 10, and finish is not called here; every other entryType sets 200 and
                // finishes.
                if (activity.entryType == 9) {
                    activity.setResult(210);
                    MainActivityLauncher.launchEntrance(activity, null, null, 10);
                } else {
                    activity.setResult(200);
                    activity.finish();
                }
                break;
            default:
                ((HandlerThread) target).quitSafely();
                break;
        }
    }
}
