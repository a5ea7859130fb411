package clicks

import app.ui.misc.ActivityActionFunction

/**
 * A click on a screen's own button; kind 4 is the AI-editor result's save button (id 2131363012,
 * the save/share button of the restore result too): it runs the save branch of
 * ActivityActionFunction (save event, then BrareLorResultActivity.saveToGallery).
 */
class ActivityClickFunction(private val activity: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> ActivityActionFunction(activity, 4).invoke()
        }
    }
}
