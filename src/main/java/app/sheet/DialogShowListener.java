/*
 * When the dialog is shown, this marks the controller shown and sets its lifecycle state to 0. It
 * replaces any earlier dim overlay with a new one over the activity content when the initial dim
 * is positive, then runs the single show action and each queued show callback. The overlay is
 * tracked in the same dialogView field that the dismiss listener uses to remove it.
 */
package app.sheet;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dialog.ShowActionHolder;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final BaseDialogController controller;

    public DialogShowListener(BaseDialogController baseDialogController) {
        this.controller = baseDialogController;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BaseDialogController controller = this.controller;
        controller.lifecycleState = 0;
        controller.isShown = true;
        View dialogView = controller.dialogView;
        Activity activity = controller.activity;
        // Any overlay left over is removed first, so two overlays never stack.
        if (dialogView != null) {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                viewGroup.removeView(dialogView);
            }
            controller.dialogView = null;
        }
        float initialDim = controller.getInitialDim();
        if (!(initialDim <= 0.0f)) {
            // dim overlay over the activity content
            View view = new View(activity);
            // The alpha is the dim scaled to 0–255 and truncated. For example, a dim of 0.5 gives
            // 127.5, which becomes 127: black at about half opacity.
            view.setBackgroundColor(Color.argb((int) (initialDim * 255), 0, 0, 0));

            ViewGroup viewGroup2 = (ViewGroup) activity.findViewById(android.R.id.content);
            if (viewGroup2 != null) {
                // -1 is MATCH_PARENT in both directions, so the overlay covers the whole content
                // area.
                viewGroup2.addView(view, new FrameLayout.LayoutParams(-1, -1));
            }
            // The overlay is kept even if the content view was not found, so that dismiss or the
            // next show can clear it.
            controller.dialogView = view;
        }
        ShowActionHolder holder = controller.dialogHost;
        if (holder != null) {
            ((Function0) holder.action).invoke();
        }
        ArrayList<Function0> showActions = controller.showActions;
        for (Function0 action : showActions) {
            action.invoke();
        }
        // Show callbacks run once and are then dropped.
        showActions.clear();
    }
}
