package dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import base.AlertDialogHost

/**
 * The example process page's dialog when a run can't go on: a message and one button; the button
 * (onConfirm) leaves the page, closing it otherwise (onDismiss) leaves the page as it is.
 */
class ExitDialog private constructor(activity: Activity, cancelable: Boolean, private val listener: Listener) :
    AlertDialogHost(activity) {

    interface Listener {
        fun onConfirm()
        fun onDismiss()
    }

    init {
        setCancelable(cancelable)
        val pad = (activity.resources.displayMetrics.density * 20).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(activity).apply { setText(R.string.network_error) })
            addView(Button(activity).apply {
                id = android.R.id.button1
                setText(R.string.exit)
                setOnClickListener {
                    dismiss()
                    listener.onConfirm()
                }
            })
        })
        setOnDismissListener { listener.onDismiss() }
    }

    class Factory {
        fun create(activity: Activity, cancelable: Boolean, listener: Listener): ExitDialog =
            ExitDialog(activity, cancelable, listener)
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }
}
