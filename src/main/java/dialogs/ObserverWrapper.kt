package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import dialog.DialogHelper

/** The leave-processing prompt of the debug process page: its exit button runs the page's callback. */
class ObserverWrapper private constructor(private val activity: Activity, private val onExit: Runnable) {
    private var dialog: AlertDialog? = null

    /** Shows the prompt; `from` tells which page asked (11: the process page). */
    fun show(from: Int) {
        val shown = dialog ?: DialogHelper.createExitDialog(activity) { onExit.run() }.also { dialog = it }
        shown.show()
    }

    /** The example process page's name for [show]. */
    fun showFor(from: Int) = show(from)

    val isShowing: Boolean get() = dialog?.isShowing == true

    companion object {
        @JvmStatic
        fun create(activity: Activity, onExit: Runnable): ObserverWrapper = ObserverWrapper(activity, onExit)
    }
}
