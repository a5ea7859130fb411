/*
 * Runs one of three deferred UI tasks chosen by type. Type 0 makes an IapActivity's close image
 * visible, 1 sets a BaseFeedbackActivity's status-bar color, and any other type calls b() on a
 * bc_2 target. Each case casts the target, so a mismatched type fails with ClassCastException.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;
import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import com.my.target.bc_2;

public final class UiDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public UiDispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object target = this.target;
        // Runs one of several small tasks, selected by type.
        switch (type) {
            case 0:
                {
                    IapActivity.IapActivityCompanion companion = IapActivity.companion;
                    // Reading the lazy value may create the view. A null result leaves nothing to
                    // show.
                    View view = (AppCompatImageView) ((IapActivity) target).closeImageView.getValue();
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    return;
                }
            case 1:
                {
                    int parseColor = Color.parseColor("#000000");
                    Window window = ((BaseFeedbackActivity) target).getWindow();
                    if (window != null) {
                        // Color.parseColor gives a six-digit color full alpha, so the bar is
                        // opaque. An activity without a window is skipped.
                        window.setStatusBarColor(parseColor);
                    }
                    return;
                }
            default:
                ((bc_2) target).b();
                return;
        }
    }
}
