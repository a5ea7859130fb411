/*
 * Runnable with two uses chosen by kind: kind 0 reveals an AIapActivity close icon if present, and
 * any other kind runs a deferred step for a SideSheetBehavior.d_2 listener.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SideSheetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                View closeIcon = ((AIapActivity) target).closeIcon;
                if (closeIcon != null) {
                    closeIcon.setVisibility(0);
                    break;
                }
                break;
            default:
                SideSheetBehavior.d_2 listener = (SideSheetBehavior.d_2) target;
                // b is cleared before the checks, so it ends up false whichever branch below runs,
                // or if neither does.
                listener.b = false;
                SideSheetBehavior behavior = listener.this$0;
                L3.c_2 helper = behavior.i;
                // The helper check takes priority: behavior.x is reached only when there is no
                // helper or f() is false, and h also equals 2.
                if (helper != null && helper.f()) {
                    listener.a(listener.a);
                } else if (behavior.h == 2) {
                    behavior.x(listener.a);
                }
                break;
        }
    }
}
