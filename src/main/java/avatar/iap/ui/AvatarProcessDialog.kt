/*
 * Bottom sheet shown over the process screen. Its close button dismisses the sheet and then
 * reports onCheckClicked to the listener, passing this dialog.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import android.view.View
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog

class AvatarProcessDialog(
    activity: AvatarProcessActivity,
    val callback: DialogListener
) : BaseBottomSheetDialog(activity) {

    override fun getLayoutRes() = R.layout.dialog_avatar_bk_close

    override fun setupViews() {
    }

    override fun setupListeners() {
        val closeButton = findViewById<View>(R.id.ml_dbs_cfs)
        // The listener is attached only when the view with this id is found in the inflated
        // layout.
        closeButton?.setDebouncedClickListener(
            onClick = {
                dismiss()
                callback.onCheckClicked(this@AvatarProcessDialog)
            }
        )
    }

    interface DialogListener {
        fun onCheckClicked(dialog: AvatarProcessDialog)
        fun onBuyClicked(dialog: AvatarProcessDialog)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
