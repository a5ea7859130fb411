package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.sheet.BaseBottomSheetDialog

/**
 * Asks whether to send a purchase confirmation to the server again after it failed. Retry hands
 * over to the listener, which repeats the request; close gives up.
 */
class RetryDialog(activity: Activity, val listener: RetryListener) : BaseBottomSheetDialog(activity) {

    interface RetryListener {
        fun onRetry()
        fun onClose()
        fun onConfirm() = onRetry()
        fun onCancel() = onClose()
    }

    override fun getLayoutRes(): Int = R.layout.screens_retry_dialog

    override fun setupViews() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun setupListeners() {
        findViewById<View>(R.id.screens_retry_confirm)?.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        findViewById<View>(R.id.screens_retry_cancel)?.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }

    fun close() = dismiss()

    object Factory {
        @JvmStatic
        fun create(activity: Activity, listener: RetryListener): RetryDialog =
            RetryDialog(activity, listener).apply { initContent() }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, listener: RetryListener): RetryDialog = Factory.create(activity, listener)
    }
}
