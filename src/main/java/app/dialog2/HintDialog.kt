/*
 * Shows a prompt with a publish button and a close icon that touching outside does not dismiss.
 * Both clicks only call the listener, and bindContent never calls dismiss, so closing is left to
 * the listener or other code.
 */
package app.dialog2

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController

class HintDialog constructor(activity: FragmentActivity, val listener: HintDialogListener) :
    BaseDialogController(activity) {
    interface HintDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.hint_dialog_layout
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    override fun bindContent(view: View) {
        // The publish button maps to onConfirm and the close icon maps to onCancel; both go
        // through the debounced click helper.
        view.findViewById<View>(R.id.btn_publish).setDebouncedClickListener { listener.onConfirm() }
        view.findViewById<View>(R.id.iv_close).setDebouncedClickListener { listener.onCancel() }
    }

}
