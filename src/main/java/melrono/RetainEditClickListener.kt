/*
 * Handles the discard button of RetainEditDialog. It sets the holder's shared flag to true and
 * logs a total click event. It also logs one event for each key combined from the editor keys and
 * the activity's edit type, then dismisses the dialog.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui.util.EventKeys

class RetainEditClickListener(private val owner: RetainEditDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialogMaybe = this.owner
        val flagValue = dialogMaybe.callback
        // The flag is written before dismissDialog runs, so anything reacting to the dismissal
        // already sees true.
        flagValue.flag.element = true
        val initialValue = PhotoEditActivity.INITIAL_VALUE
        val editFlagKey = flagValue.activity
        EventLogger.logEvent("a_retain", "a_retain_edit_click_all", AnalyticsLogger.NONE)
        val keys =
            EventKeys.combineEventKeys(
                "a_retain_edit_click",
                EventKeys.allKeysFor("editor"), EventKeys.allKeysFor(editFlagKey.getEditTypeName())
            )
        val it = keys.iterator()
        while (it.hasNext()) {
            val key = it.next()!!
            EventLogger.logEvent("a_retain", key, AnalyticsLogger.NONE)
        }
        dialogMaybe.dismissDialog()
    }
}
