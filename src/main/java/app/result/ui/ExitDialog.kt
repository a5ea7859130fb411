/*
 * A cancelable bottom sheet on the result screen with two buttons. tv_keep_editing is wired to
 * ClickActionHandler kind 0, and tv_exit_now to ResultActionHandler kind 0, which stops the
 * screen's work, finishes the activity and dismisses this sheet. Both buttons are found and wired
 * in setupListeners, and setupViews does nothing.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import androidx.appcompat.widget.AppCompatTextView
import app.device.setDebouncedClickListener
import pro.ExitDialogListener
import app.sheet.BaseBottomSheetDialog

class ExitDialog(
    activity: ResultCShowActivity,
    val listener: ExitDialogListener
) : BaseBottomSheetDialog(activity) {

    companion object {
        const val MODE_NONE = 0
    }

    var primaryButton: AppCompatTextView? = null
    var exitButton: AppCompatTextView? = null

    override fun getLayoutRes(): Int
        = R.layout.ai_dialog_exit

    override fun setupViews() = Unit

    override fun setupListeners() {
        setCancelable(true)

        primaryButton = findViewById(R.id.tv_keep_editing)
        exitButton = findViewById(R.id.tv_exit_now)

        primaryButton?.setDebouncedClickListener(0L, ClickActionHandler(this, 0), 3)

        exitButton?.setDebouncedClickListener(0L, ResultActionHandler(this, 0), 3)
    }
}
