/*
 * Runnable that dispatches on kind to one of three actions: showing an ABaseIapActivity close view
 * if it exists, calling Va_2.i on target, or calling TestSuiteActivity.i on target.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity;

import android.view.View;

import com.ironsource.Va_2;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class ShowViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ShowViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are explicit, so every other kind treats target as a TestSuiteActivity.
        switch (kind) {
            case 0:
                View closeIcon = ((ABaseIapActivity) target).getCloseView();
                if (closeIcon != null) {
                    closeIcon.setVisibility(0);
                }
                break;
            case 1:
                Va_2.i((Va_2) target);
                break;
            default:
                TestSuiteActivity.i((TestSuiteActivity) target);
                break;
        }
    }
}
