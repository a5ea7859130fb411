/*
 * Runnable selected by an action code. Code 0 calls foregroundTimerFired on an ActivityHandler.
 * Any other value looks up a RestoreResultActivity's hint and loading views by id and stores both
 * on the activity. It makes each one visible when found and positions the Lottie animations
 * against the compare view.
 */
package com.adjust.sdk;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class p_2 implements Runnable {
    public final Object b;
    public final int a;

    public p_2(Object target, int action) {
        this.a = action;
        this.b = target;
    }

    @Override
    public final void run() {
        int action = this.a;
        Object target = this.b;
        switch (action) {
            case 0:
                ((ActivityHandler) target).foregroundTimerFired();
                return;
            default:
                RestoreResultActivity restoreResultActivity = (RestoreResultActivity) target;
                int mode = RestoreResultActivity.DEFAULT_MODE;
                // The lookup result is stored in hintView first, and both the visibility change
                // and the positioning call read it from there.
                restoreResultActivity.hintView = restoreResultActivity.findViewById(2131362146);
                View view = restoreResultActivity.hintView;
                if (view != null) {
                    view.setVisibility(0);
                }
                // This runs even when hintView is null, so positionLottieAnimations receives
                // whatever the lookup returned.
                restoreResultActivity.positionLottieAnimations((AppCompatImageView) restoreResultActivity.compareView.getValue(), restoreResultActivity.hintView);
                View loadingView = restoreResultActivity.findViewById(2131362150);
                restoreResultActivity.loadingView = loadingView;
                // loadingView is assigned to the activity before this check, so a null result
                // still overwrites any earlier value.
                if (loadingView != null) {
                    loadingView.setVisibility(0);
                    return;
                }
                return;
        }
    }
}
