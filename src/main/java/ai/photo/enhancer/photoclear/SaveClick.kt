package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** The save button: saves at once when unlocked (ads off or rewarded), else offers the save sheet. */
class SaveClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.waitingForReward = true
        if (activity.editorPending) {
            activity.tryFinishSave()
        } else {
            activity.showSaveDialog(false)
        }
    }
}
