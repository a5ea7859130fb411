/*
 * Runs one of three deferred actions chosen by the stored type. Type 0 finishes an IapActivity, 1
 * hands the target to the static ActivityHandler.P, and every other value calls e() on a d9_2
 * target.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import com.adjust.sdk.ActivityHandler;
import com.my.target.d9_2;

public final class FinishOrCallRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            IapActivity.IapActivityCompanion companion = IapActivity.companion;
            ((IapActivity) this.target).finish();
        } else if (i != 1) {
            ((d9_2) this.target).e();
        } else {
            ActivityHandler.P((ActivityHandler) this.target);
        }
    }

    public FinishOrCallRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
