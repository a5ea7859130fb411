/*
 * Handles the leave button of RetainLeaveDialog on the crop screen. It sets the holder's shared
 * flag and logs a total click event. It also logs one event for each key combined from the crop
 * keys and the activity's edit type, then finishes the activity and dismisses the sheet.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui.util.EventKeys

class RetainLeaveClickListener(private val owner: RetainLeaveDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val modelVar = this.owner
        val callback = modelVar.callback
        // The flag is set before finish and dismiss run, so the sheet's dismiss listener runs
        // after it is already true.
        callback.flag.element = true
        val initialValue = PhotoCropActivity.INITIAL_VALUE
        val contextCallback = callback.activity
        EventLogger.logEvent("a_retain", "a_retain_leave_click_all", AnalyticsLogger.NONE)
        val iter =
            EventKeys.combineEventKeys(
                "a_retain_leave_click",
                EventKeys.allKeysFor("crp"), EventKeys.allKeysFor(contextCallback.getEditTypeName())
            ).iterator()
        while (iter.hasNext()) {
            val value = iter.next()!!
            EventLogger.logEvent("a_retain", value, AnalyticsLogger.NONE)
        }
        contextCallback.finish()
        modelVar.dismiss()
    }
}
