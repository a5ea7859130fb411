/*
 * Bottom sheet built from layout_bottom_sheet_result_footer. Its cancel button dismisses the
 * sheet, and its OK button passes the clicked view to a BindingLambda of kind 2. Both buttons use
 * debounced click listeners.
 */
package app.restore.result2

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.device.setDebouncedClickListener
import app.effects.gradient.BindingLambda
import app.restore.result.MediaInfoFormatter
import app.sheet.BaseBottomSheetDialog

class RestoreResultFooter(activity: Activity, val listener: MediaInfoFormatter) :
    BaseBottomSheetDialog(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_bottom_sheet_result_footer
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        // Because of the safe calls, a layout without either id just leaves that button with no
        // handler instead of throwing.
        findViewById<View>(R.id.button_cancel)?.setDebouncedClickListener {
            dismiss()
        }

        findViewById<View>(R.id.button_ok)?.setDebouncedClickListener {
            // The redraw popup's confirm: BindingLambda kind 2 starts the redraw and closes the sheet.
            BindingLambda(this, 2)(it)
        }
    }

}
