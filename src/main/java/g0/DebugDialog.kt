package g0

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import n.IntentHelper
import v7.AlertDialogHost

/** The LAN debug page's dialog for one feature type: names it; its button reports to the listener. */
class DebugDialog(activity: Activity, private val listener: DebugDialogListener, val type: Int) : AlertDialogHost(activity) {

    interface DebugDialogListener {
        fun onResult()
    }

    /** The types the debug dialogs were prepared for, in order. */
    class DebugDialogState {
        @JvmField
        val shownTypes = ArrayList<Int>()
    }

    override fun prepare() {
        state.shownTypes.add(type)
        dialog = AlertDialog.Builder(activity)
            .setTitle(IntentHelper.getTypeName(type))
            .setMessage(type.toString())
            .setPositiveButton(android.R.string.ok) { d: DialogInterface, _: Int ->
                listener.onResult()
                d.dismiss()
            }
            .create()
    }

    companion object {
        @JvmField
        val state = DebugDialogState()
    }
}
