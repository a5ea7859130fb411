package app.dialog

import ai.photo.enhancer.photoclear.ContextHolder
import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController
import app.ui.callbacks.ProRenewClickAction
import avatar.queue.ClickActionHandler

class EntranceExitDialog(
    activity: FragmentActivity,
) : BaseDialogController(activity) {
    var listener: ContextHolder? = null

    /**
     * The bottom sheet uses 0.872 as its width ratio.
     */
    override fun getWidthRatio(): Float {
        return 0.872f
    }

    override fun getLayoutId(): Int = R.layout.dialog_entrance_exit

    override fun bindContent(view: View) {
        view.findViewById<View>(R.id.tv_pro_renew).setDebouncedClickListener(
            handler = ProRenewClickAction(this@EntranceExitDialog, 1),
        )
        view.findViewById<View>(R.id.tv_exit_cancel).setDebouncedClickListener(
            handler = ClickActionHandler(this@EntranceExitDialog, 1),
        )
        // The back key cannot dismiss the dialog, and touches outside cannot either. This is
        // skipped while dialog is still null.
        dialog?.setCancelable(false)
    }

    /**
     * This is shown as a bottom sheet with both the default and window animations turned off.
     */
    override fun isBottomSheetStyle(): Boolean = true

    override fun hasDefaultAnimation(): Boolean = false

    override fun isCancelableOnTouchOutside(): Boolean = false

    override fun hasWindowAnimations(): Boolean = false
}
