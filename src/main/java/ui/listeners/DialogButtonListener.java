/*
 * Click listener with two behaviours, chosen by kind. Kind 0 treats target as a
 * ProgressController, calls its listener's onCancel when one is set, and then dismisses it. Any
 * other kind passes target, cast to Function1, together with the clicked view to Xg.a.
 */
package ui.listeners;

import android.view.View;

import com.inmobi.media.Xg;

import kotlin.jvm.functions.Function1;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ProgressController controller = (ProgressController) target;
                ProgressController.DismissListener listener = controller.getListener();
                if (listener != null) {
                    listener.onCancel();
                }
                controller.dismiss();
                break;
            default:
                Xg.a((Function1) target, view);
                break;
        }
    }
}
