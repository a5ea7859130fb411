/*
 * Runs one of three activity-bound tasks as a Runnable, picked by kind. Kind 0 dismisses the save
 * and face dialogs of an AiPortraitResultActivity, kind 1 finishes an AIapActivity, and any other
 * kind resumes work in a NewProcessActivity. The activity must be the type its kind expects, or
 * run throws ClassCastException.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity;

import app.functional.CoroutineScopes;

public final class ActivityTaskRunnable implements Runnable {
    public final BaseActivity activity;
    public final int kind;

    public ActivityTaskRunnable(BaseActivity p1, int p2) {
        this.kind = p2;
        this.activity = p1;
    }

    @Override
    public final void run() {
        BaseActivity base = activity;
        switch (kind) {
            case 0: {
                AiPortraitResultActivity activity = ((AiPortraitResultActivity) base);
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                activity.dismissSaveDialog(false);
                activity.dismissFaceDialog();
                return;
            }
            case 1: {
                int defaultMode = AIapActivity.DEFAULT_MODE;
                ((AIapActivity) base).finish();
                return;
            }
            default: {
                int flag = NewProcessActivity.DEFAULT_STATE;
                NewProcessActivity activity = ((NewProcessActivity) base);
                // Work resumes only while CoroutineScopes reports the activity as active, so a run
                // that arrives after that point does nothing.
                if (CoroutineScopes.isActive(activity)) {
                    activity.continueProcessing();
                }
            }
        }
    }
}
