/*
 * Runnable that chooses between two deferred actions by kind: kind 0 runs a callback only while an
 * IapActivity banner is showing, and any other kind hands its two objects to qb_2.e.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.view.View;

import com.ironsource.Sa_2;
import com.ironsource.qb_2;
import com.unity3d.mediation.LevelPlayInitListener;

public final class ConditionalRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object other;

    public ConditionalRunnable(int kind, Object target, Object other) {
        this.kind = kind;
        this.target = target;
        this.other = other;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IapActivity iapActivity = (IapActivity) target;
                View view = iapActivity.getBannerView();
                if (view != null) {
                    // 0 is View.VISIBLE, so a missing, invisible or gone banner skips the callback
                    // entirely.
                    if (view.getVisibility() == 0) {
                        ((kotlin.jvm.functions.Function0) other).invoke();
                    }
                }
                break;
            default:
                // Here other must be the Sa_2 and target the LevelPlayInitListener; either cast
                // fails if the constructor received other types.
                Sa_2 sa = (Sa_2) other;
                qb_2.e((LevelPlayInitListener) target, sa);
                break;
        }
    }
}
