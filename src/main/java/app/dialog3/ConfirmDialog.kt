package app.dialog3

import ai.photo.enhancer.photoclear.R

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.helper.HelperDialogPair
import app.sheet.BaseDialogController

/**
 * Dialog with two buttons that send cancel and confirm to the base controller. It has no window
 * animations.
 */
class ConfirmDialog(activity: FragmentActivity) : BaseDialogController(activity) {

    override fun getWidthRatio(): Float {
        return 0.872f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    /**
     * Not read by this class; callers may set it.
     */
    var config: HelperDialogPair? = null

    override fun bindContent(view: View) {
        view.findViewById<View>(R.id.dialog_cancel)
            .setDebouncedClickListener { cancelClicked() }

        view.findViewById<View>(R.id.dialog_confirm)
            .setDebouncedClickListener { confirmClicked() }
    }

    /** Cancel only closes the dialog. */
    fun cancelClicked() = dismissDialog()

    /** Confirm runs the confirm action (the video result launch), which needs [config]. */
    fun confirmClicked() {
        app.result.ui.ResultClickHandler(this, 3).invoke(null)
    }

    fun reset() = dismissDialog()

    /** The user put the process off ("later"): the dialog just closes. */
    fun dismissLater() = dismissDialog()
}
