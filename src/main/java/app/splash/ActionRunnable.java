/*
 * Runnable that dispatches on kind. Kind 0 continues the splash flow once the splash activity has
 * window focus, kind 1 passes the target to Va_2.r, and any other kind sets the crop screen's
 * bottom safe area and then starts loading the crop. The target must be the type that its kind's
 * branch casts to, or run throws ClassCastException.
 */
package app.splash;

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lanbetec.photoeditor.view.PhotoEditorView;
import com.ironsource.Va_2;

import app.functional.CoroutineLauncher;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int measuredHeight;
        switch (kind) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) target;
                // Without window focus nothing changes. With focus the activity is marked resumed,
                // and the ad-or-proceed step also runs if a resume was pending.
                if (splashActivity.hasWindowFocus) {
                    splashActivity.isResumed = true;
                    if (splashActivity.pendingOnResume) {
                        splashActivity.tryShowAdOrProceed();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Va_2.r((Va_2) target);
                return;
            default:
                PhotoCropActivity photoCropActivity = (PhotoCropActivity) target;
                View view = photoCropActivity.toolbarPanel;
                int measuredHeight2 = view != null ? view.getMeasuredHeight() : 0;
                View view2 = photoCropActivity.leftPanel;
                // The safe area is the toolbar height minus the left panel height, with a missing
                // view counting as 0. For example, 300 minus 120 gives 180, while 100 minus 120 is
                // clamped to 0.
                int measuredHeight3 = measuredHeight2 - (view2 != null ? view2.getMeasuredHeight() : 0);
                if (measuredHeight3 > 0) {
                    measuredHeight = measuredHeight3;
                } else {
                    measuredHeight = 0;
                }
                PhotoEditorView photoEditorView = photoCropActivity.photoEditorView;
                if (photoEditorView != null) {
                    photoEditorView.updateEditModeBottomSafeArea(measuredHeight);
                }
                // The safe area is applied before the crop task is launched. Launching in the
                // activity's lifecycle scope means the task is cancelled when that lifecycle is
                // destroyed.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(photoCropActivity), null, null, new PhotoCropActivity.LoadCropTask(photoCropActivity, null), 3);
                return;
        }
    }
}
