/*
 * Notice bottom sheet whose window is marked secure in setupViews. Its close and action buttons
 * are wired to debounced handlers built with this dialog, and a dismiss listener is attached.
 * showContent hides the content group, reveals the title and message, and then shows the sheet.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.actions.PreviewActionHandler
import app.actions.WorkStateQueryHandler
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog

class SecureNoticeDialog(
        override val activity: Activity,
        val listener: SecureNoticeListener,
) : BaseBottomSheetDialog(activity) {
    companion object {
        const val DEFAULT_CODE: Int = 0
    }
    var shown: Boolean = true
    var titleText: AppCompatTextView? = null
    var subtitleText: AppCompatTextView? = null
    var contentGroup: Group? = null

    override fun getLayoutRes(): Int {
        return R.layout.pho_dialog_secure
    }

    override fun setupViews() {
        SharedInstance.getInstance()
        // FLAG_SECURE: keep the dialog content out of screenshots
        if (window != null) {
            window!!.setFlags(8192, 8192)
        }
    }

    override fun setupListeners() {
        titleText = findViewById(R.id.tv_secure_title)
        subtitleText = findViewById(R.id.tv_secure_msg)
        contentGroup = findViewById(R.id.group_content)
        findViewById<View?>(R.id.iv_process_close)?.setDebouncedClickListener(
            0L, action =
            PreviewActionHandler(this, 1)
        )
        findViewById<View?>(R.id.btn_action)?.setDebouncedClickListener(
            0L, action =
            WorkStateQueryHandler(this, 1)
        )
        setOnDismissListener(SecureNoticeDismissListener(this))
    }

    fun showContent() {
        if (contentGroup != null) {
            contentGroup!!.visibility = View.GONE
        }
        if (titleText != null) {
            titleText!!.visibility = View.VISIBLE
        }
        if (subtitleText != null) {
            subtitleText!!.visibility = View.VISIBLE
        }
        // Visibility is changed before show, so the sheet never appears with the content group
        // still visible.
        show()
    }

    override fun show() {
        super.show()
        // shown starts as true and is only ever set to true here.
        shown =
            true
    }

    interface SecureNoticeListener {
        fun onAction(enabled: Boolean)
        fun onCancel()
        fun onConfirm()
    }
}
