/*
 * Runs one of two tasks, fixed by the constructor that built the runnable. The IapActivity
 * constructor sets type 0, which hides a visible view whose right edge passes the screen width and
 * shows the extra view, if there is one. The other constructor sets type 1, which passes its
 * controller, ad view and context to la_2.a.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.content.Context;
import android.view.View;

import app.device.ScreenUtils;

import com.inmobi.media.gi;
import com.inmobi.media.la_2;

public final class ViewSwapRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Context context;
    public final View extraView;

    public ViewSwapRunnable(View view, IapActivity activity, View extraView) {
        this.type = 0;
        this.target = view;
        this.context = activity;
        this.extraView = extraView;
    }

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            IapActivity.IapActivityCompanion companion = IapActivity.companion;
            View view = (View) this.target;
            // Swaps in the alternative view when this one runs past the screen width.
            if (view.getVisibility() == 0) {
                // getRight is measured from the parent's left edge. For example, a right edge of
                // 1100 on a 1080-pixel-wide screen triggers the swap.
                if (view.getRight() > ScreenUtils.INSTANCE.getScreenWidthPx((IapActivity) this.context)) {
                    view.setVisibility(8);
                    View view2 = this.extraView;
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                }
            }
        } else {
            la_2.a((la_2) this.target, (gi) this.extraView, this.context);
        }
    }

    public ViewSwapRunnable(la_2 controller, gi adView, Context context) {
        this.type = 1;
        this.target = controller;
        this.extraView = adView;
        this.context = context;
    }
}
