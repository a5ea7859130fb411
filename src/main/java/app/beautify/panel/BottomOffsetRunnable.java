/*
 * Runs one of two deferred actions, picked by kind. Kind 0 treats the host as an
 * AutoOrManualBeautifyPanel. It sets the editor view's bottom margin so the editor ends level with
 * the top of the panel's face container, then launches a PanelOnResumeLambda through the panel.
 * Any other kind casts the host and passes it to a static call.
 */
package app.beautify.panel;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.device.ScreenUtils;

public final class BottomOffsetRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 for the panel layout, any other value for the static call.
     */
    public final int kind;
    public final Object host;

    public BottomOffsetRunnable(Object host, int type) {
        this.kind = type;
        this.host = host;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final AutoOrManualBeautifyPanel manualPanel = (AutoOrManualBeautifyPanel) this.host;
                final EPhotoEditorView editorView = manualPanel.editorView;
                // Without an editor view nothing is measured or launched.
                if (editorView != null) {
                    final int[] location = new int[2];
                    editorView.getLocationOnScreen(location);
                    final Activity activity = manualPanel.panelCallback.getActivity();
                    int idMeasure;
                    final View viewById = activity.findViewById(android.R.id.content);
                    final Context context = manualPanel.context3;
                    // The content view's height is the reference height; the real screen height is
                    // used only when the activity has no content view.
                    if (viewById != null) {
                        idMeasure = viewById.getHeight();
                    } else {
                        idMeasure = ScreenUtils.INSTANCE.getRealScreenHeight(context);
                    }

                    // Space left below the editor within the reference height; for example, height
                    // 2000 with the editor 1500 tall at y 200 gives 2000 - 1500 - 200 = 300.
                    final int bottomGap = idMeasure - editorView.getHeight() - location[1];
                    manualPanel.getViews().getFaceContainer().getLocationOnScreen(location);
                    // The location array now holds the face container's position; with its top at
                    // y 1600 and the gap of 300, this gives 2000 - 1600 - 300 = 100.
                    final int bottomMargin = idMeasure - location[1] - bottomGap;
                    // A dimension resource is added to the margin, and the sum is clamped at 0 so
                    // the margin is never negative.
                    editorView.setBottomMargin(Math.max(0, bottomMargin + context.getResources().getDimensionPixelSize(2131165309)));
                    manualPanel.launchAction(new PanelOnResumeLambda(editorView, manualPanel));
                }
                break;
            }
            default: {
                com.applovin.impl.sdk.f_2.a((com.applovin.impl.sdk.f_2) this.host);
                break;
            }
        }
    }
}
