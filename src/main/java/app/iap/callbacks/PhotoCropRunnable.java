/*
 * Runnable for two activities chosen by kind: kind 0 schedules a deferred AIapActivity action, and
 * any other kind sets a PhotoCropActivity editor's bottom safe area and then starts crop
 * initialisation.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity;

import android.view.View;

import app.device.StringExtKt;
import app.functional.CoroutineLauncher;
import app.ui.actions.DeferredActionRunnable2;

import com.lanbetec.photoeditor.view.PhotoEditorView;

public final class PhotoCropRunnable implements Runnable {
    public final int kind;
    public final BaseActivity target;

    public PhotoCropRunnable(BaseActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        BaseActivity target = this.target;
        switch (kind) {
            case 0:
                int defaultMode = AIapActivity.DEFAULT_MODE;
                // Queues DeferredActionRunnable2 with argument 2 after a delay of 500 instead of
                // running it now.
                StringExtKt.postOnMainDelayed(new DeferredActionRunnable2((AIapActivity) target, 2), 500L);
                break;
            default:
                PhotoCropActivity activity = (PhotoCropActivity) target;
                View toolbarPanel = activity.toolbarPanel;
                int offset = 0;
                int toolbarHeight = toolbarPanel != null ? toolbarPanel.getMeasuredHeight() : 0;
                View leftPanel = activity.leftPanel;
                // The offset is how much taller the toolbar panel is than the left panel, floored
                // at 0, and a missing panel counts as height 0: toolbar 300 with left 120 gives
                // 180, while left 400 gives 0.
                int diff = toolbarHeight - (leftPanel != null ? leftPanel.getMeasuredHeight() : 0);
                if (diff > 0) {
                    offset = diff;
                }
                PhotoEditorView photoEditorView = activity.photoEditorView;
                if (photoEditorView != null) {
                    photoEditorView.updateEditModeBottomSafeArea(offset);
                }
                // This runs after the safe-area update, so the crop task starts with the editor
                // already offset.
                CoroutineLauncher.launch(activity, null, null, new PhotoCropActivity.InitCropTask(activity, null), 3);
                break;
        }
    }
}
