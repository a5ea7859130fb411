package app.result.ui

import android.app.Dialog
import android.content.Context

/** A dialog whose action button (ClickListener kind 1) tells [listener] and then closes it. */
open class ActionDialog(context: Context, val listener: Listener) : Dialog(context) {
    interface Listener {
        fun onAction()
    }
}
