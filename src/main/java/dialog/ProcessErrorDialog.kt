package dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView

/**
 * The error shown when processing stops: an animation, a title and a message, with retry, continue
 * and queue buttons. Pages either pass a DialogListener for the three buttons, or only a retry
 * action and use showError.
 */
class ProcessErrorDialog private constructor(
    val dialogContext: Activity,
    private val listener: DialogListener?,
    private val onRetry: (() -> Unit)?
) : AppCompatDialog(dialogContext) {

    interface DialogListener {
        fun onRetryClicked(dialog: ProcessErrorDialog)
        fun onContinueClicked(dialog: ProcessErrorDialog)
        fun onQueueClicked(dialog: ProcessErrorDialog)
    }

    var animationView: LottieAnimationView? = null
    var titleView: AppCompatTextView? = null
    var messageView: AppCompatTextView? = null
    private var viewsReady = false

    fun setupViews() {
        if (viewsReady) return
        viewsReady = true
        setContentView(R.layout.dialog_process_error)
        animationView = findViewById(R.id.lav_process_error)
        titleView = findViewById(R.id.tv_process_error_title)
        messageView = findViewById(R.id.tv_process_error_message)
        findViewById<View>(R.id.tv_process_error_retry)?.setOnClickListener {
            if (listener != null) listener.onRetryClicked(this) else {
                onRetry?.invoke()
                dismiss()
            }
        }
        val continueView = findViewById<View>(R.id.tv_process_error_continue)
        val queueView = findViewById<View>(R.id.tv_process_error_queue)
        if (listener == null) {
            // Without a listener only retry has a meaning.
            continueView?.visibility = View.GONE
            queueView?.visibility = View.GONE
        } else {
            continueView?.setOnClickListener { listener.onContinueClicked(this) }
            queueView?.setOnClickListener { listener.onQueueClicked(this) }
        }
    }

    /**
     * Shows the error of the given type; type 0 is a lost network, the texts of the others are
     * those of a general processing error. cancelable says whether back closes it.
     */
    fun showError(type: Int, cancelable: Boolean) {
        if (dialogContext.isFinishing || dialogContext.isDestroyed) return
        setupViews()
        setCancelable(cancelable)
        if (type == 0) {
            animationView?.setAnimation(R.raw.data_network_error)
            titleView?.text = dialogContext.getString(R.string.process_error_dialog_title_network)
            messageView?.text = dialogContext.getString(R.string.process_error_dialog_message_network)
        } else {
            titleView?.text = dialogContext.getString(R.string.upscale_failed_encourage_retry)
            messageView?.text = null
        }
        if (!isShowing) show()
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, listener: DialogListener): ProcessErrorDialog =
            ProcessErrorDialog(activity, listener, null)

        @JvmStatic
        fun create(activity: Activity, onRetry: () -> Unit): ProcessErrorDialog =
            ProcessErrorDialog(activity, null, onRetry)
    }
}
