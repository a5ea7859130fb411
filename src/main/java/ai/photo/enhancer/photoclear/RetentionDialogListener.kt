package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** The retention offer's choices: claim opens the offer page (208; 209 in the new flow, which then offers to save), leave offers to save. */
class RetentionDialogListener(private val activity: ResultEditActivity, private val newFlow: Boolean) {
    fun onClaim() {
        IapActivity.start(activity, 8, 8, if (newFlow) 209 else 208, activity.getProductType(), null)
    }

    fun onLeave() {
        activity.retentionDialog?.dismissDialog()
        activity.showSaveDialog(true)
    }
}
