package app.ui.dialog

import app.album.ui.BlockDialogListener

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog

/**
 * Bottom sheet whose two buttons both only close it; nothing else is wired.
 */
class ButtonDialog(
    activity: Activity
) :
    BaseBottomSheetDialog(activity) {

    companion object{
        const val ZERO_VALUE = 0
    }

    /** What the dialog acts on when it asks to block a face; null for the plain sample dialog. */
    var listener: BlockDialogListener? = null
    val controller: BlockDialogListener? get() = listener

    override fun getLayoutRes():Int = R.layout.dialog_sample_button
    override fun setupViews() {

    }

    override fun setupListeners() {
        // Debounced, so a rapid double tap dismisses once.
        findViewById<View?>(R.id.select)?.setDebouncedClickListener {
            dismiss()
        }
        findViewById<View?>(R.id.btn_close)?.setDebouncedClickListener {
            dismiss()
        }
    }

}
