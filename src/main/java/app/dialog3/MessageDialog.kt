/*
 * Shows a single message in a 0.872-width dialog with no window animations. A debounced tap on
 * publish_zone dismisses it.
 */
package app.dialog3

import ai.photo.enhancer.photoclear.R

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController

class MessageDialog(activity: FragmentActivity) : BaseDialogController(activity) {

    override fun getWidthRatio(): Float {
        return 0.872f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_message
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    /**
     * This stays null until bindContent runs.
     */
    var messageText: AppCompatTextView? = null

    override fun bindContent(view: View) {
        messageText = view.findViewById(R.id.dialog_message)

        view.findViewById<View>(R.id.publish_zone)
            .setDebouncedClickListener { otherViewClicked() }
    }

    /**
     * Calling this before bindContent does nothing, because messageText is still null and the safe
     * call skips the assignment.
     */
    fun setMessage(msg: String) {
        messageText?.text = msg
    }

    /** A tap outside the message box closes the dialog. */
    fun otherViewClicked() = dismissDialog()
}
