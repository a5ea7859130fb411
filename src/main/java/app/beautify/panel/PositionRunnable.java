/*
 * Runs one of two deferred actions, picked by kind. Kind 0 takes an AutoBeautifyPanel and a
 * reference view. It sets the editor view's bottom margin so the editor ends at the reference
 * view's top, then restarts the panel's auto job. Any other kind forwards a shader program and an
 * exception to PassthroughErrorTask.a.
 */
package app.beautify.panel;

import kotlinx.coroutines.Job;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;

import android.app.Activity;
import android.view.View;

import androidx.media3.effect.PassthroughShaderProgram;

import app.device.ScreenUtils;

public final class PositionRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PositionRunnable(int type, Object first, Object second) {
        this.kind = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object secondArg = second;
        Object firstArg = first;
        switch (kind) {
            case 0: {
                final AutoBeautifyPanel autoBeautifyPanel = (AutoBeautifyPanel) firstArg;
                final EPhotoEditorView editorView = autoBeautifyPanel.editorView;
                // Without an editor view nothing is measured and the auto job is left as it is.
                if (editorView != null) {
                    final int[] location = new int[2];
                    editorView.getLocationOnScreen(location);
                    final Activity activity = autoBeautifyPanel.panelCallback.getActivity();
                    int idMeasure;
                    final View viewById = activity.findViewById(android.R.id.content);
                    // The content view's height is the reference height; the real screen height is
                    // used only when the activity has no content view.
                    if (viewById != null) {
                        idMeasure = viewById.getHeight();
                    } else {
                        idMeasure = ScreenUtils.INSTANCE.getRealScreenHeight(autoBeautifyPanel.context2);
                    }

                    // For example, height 1800 with the editor 1200 tall at y 300 leaves a gap of
                    // 1800 - 1200 - 300 = 300.
                    final int bottomGap = idMeasure - editorView.getHeight() - location[1];
                    ((View) secondArg).getLocationOnScreen(location);
                    // With the reference view's top at y 1400, read into the reused array, the
                    // margin is 1800 - 1400 - 300 = 100; a negative result becomes 0 on the next
                    // line.
                    final int bottomMargin = idMeasure - location[1] - bottomGap;
                    editorView.setBottomMargin(Math.max(bottomMargin, 0));
                    // A running auto job is cancelled before the new launch replaces it, so
                    // autoJob only refers to the latest job.
                    final Job job = autoBeautifyPanel.autoJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    autoBeautifyPanel.autoJob = autoBeautifyPanel.launchAction(new EffectRefreshDiffIntervalLambda(autoBeautifyPanel, null));
                }
                break;
            }
            default: {
                androidx.media3.effect.PassthroughErrorTask.a((PassthroughShaderProgram) firstArg, (Exception) secondArg);
                break;
            }
        }
    }
}
