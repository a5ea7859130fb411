package app.dialog2

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.gartavo.HdVideoController
import app.sheet.BaseDialogController

/**
 * Confirm dialog that records whether the confirm button closed it.
 */
class ConfirmDialog 
constructor(activity: FragmentActivity,val listener: HdVideoController) :
    BaseDialogController(activity) {

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    override fun getWidthRatio(): Float {
        return 0.872f
    }

    override fun getLayoutId(): Int {
        return R.layout.confirm_dialog_layout
    }

    /** Which kind of confirm this is; mode 1 asks for no reload when the dialog is dismissed. */
    var mode = 0

    // Set only by the confirm button; cancel closes the dialog and leaves it false.
    var confirmed = false
    // Set when the exit button closed the dialog (the listener has been told).
    var hasClick = false
    override fun bindContent(view: View) {
        view.findViewById<View>(R.id.btn_confirm).setDebouncedClickListener {
            // The flag is set before dismiss() so that any dismiss handling can already see the
            // choice.
            confirmed = true
            dismiss()
        }
        view.findViewById<View>(R.id.btn_cancel).setDebouncedClickListener {
            dismiss()
        }
    }
}
