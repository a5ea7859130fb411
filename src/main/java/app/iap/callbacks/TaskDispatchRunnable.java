/*
 * Runs one of five deferred tasks chosen by type, casting the stored target to the class each case
 * expects. Type 0 sets an IapFilterActivity's title and subtitle text sizes from dimension
 * resources when the title wraps onto exactly two lines. Type 1 marks a FilterResultActivity's
 * result dialog as no longer shown and dismisses it. Types 2 and 3, and any other value, hand the
 * target to static methods of other classes.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.result.ui.StencilResultDialog;

import com.ironsource.Jd_2;

public final class TaskDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskDispatchRunnable(Object obj, int i) {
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
                    IapFilterActivity activity = (IapFilterActivity) target;
                    kotlin.Lazy<AppCompatTextView> titleLazy = activity.titleView;
                    // getLineCount reflects wrapping only after the title has been laid out. A
                    // null lazy view leaves both sizes unchanged.
                    TextView title = (AppCompatTextView) titleLazy.getValue();
                    // Adjusts the text sizes when the title wraps to two lines.
                    if (title != null && title.getLineCount() == 2) {
                        AppCompatTextView titleText = (AppCompatTextView) titleLazy.getValue();
                        if (titleText != null) {
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension
                            // because getDimension returns pixels.
                            titleText.setTextSize(0, activity.getResources().getDimension(2131165558));
                        }
                        AppCompatTextView subtitleText = (AppCompatTextView) activity.subtitleView.getValue();
                        if (subtitleText != null) {
                            subtitleText.setTextSize(0, activity.getResources().getDimension(2131165557));
                        }
                    }
                    return;
                }
            case 1:
                {
                    StencilResultDialog dialog = ((FilterResultActivity) target).resultDialog;
                    if (dialog != null) {
                        // The shown flag is cleared before dismissal. A null dialog skips both
                        // steps.
                        dialog.setShown(false);
                        dialog.dismiss();
                    }
                    return;
                }
            case 2:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) target);
                return;
            case 3:
                com.applovin.impl.sdk.k_2.k((com.applovin.impl.sdk.k_2) target);
                return;
            default:
                Jd_2.j((Jd_2) target);
                return;
        }
    }
}
