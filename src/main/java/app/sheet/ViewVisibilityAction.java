/*
 * Reveals the retention dialog's target view. If the dialog or its content view is not available,
 * the target is simply made visible. Otherwise a task is posted to the content view with the
 * animated view, the dialog, the content view and the target.
 */
package app.sheet;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.applovin.impl.X1_2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import ui.iap.IapLowPriceRetentionDialog;

public final class ViewVisibilityAction implements Function0 {
    public final IapLowPriceRetentionDialog dialog;
    public final View targetView;
    public final View animatedView;

    public ViewVisibilityAction(IapLowPriceRetentionDialog dialog, View view, View view2) {
        this.dialog = dialog;
        this.targetView = view;
        this.animatedView = view2;
    }

    @Override
    public final Object invoke() {
        View view;
        AlertDialog host = this.dialog.getDialog();
        if (host != null) {
            view = host.findViewById(android.R.id.content);
        } else {
            view = null;
        }
        // The fallback shows the target right away, with no deferred step.
        if (view == null) {
            this.targetView.setVisibility(View.VISIBLE);
        } else {
            // Posting delays the work until the content view's queue runs it, after this call has
            // returned.
            view.post(new X1_2(1, this.animatedView, this.dialog, view, this.targetView));
        }
        return Unit.INSTANCE;
    }
}
