/*
 * Shows a bottom-sheet dialog for waiting, processing and error states, and reports the user's
 * choices to a DismissListener. Callers build it with Factory.create, which runs initContent;
 * setupListeners looks up the views and wires the button, dismiss, show and back handling.
 * setState then fills in the texts for a state, sets keep-screen-on and shows the dialog.
 * classifyError turns a Throwable into one of the state numbers that setState accepts.
 */
package ui.listeners

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.sheet.BaseBottomSheetDialog
import beautify2.ErrorHandler
import com.airbnb.lottie.LottieAnimationView
import editor.error.BlurException
import editor.error.CropException
import editor.error.LoadException
import enhance.EnhanceException
import java.net.SocketTimeoutException

/**
 * cancelOnTouchOutside controls both tapping outside and the back key. When it is false, back also
 * reports a cancel and dismisses the dialog.
 */
class ProgressController(
    activity: Activity,
    val cancelOnTouchOutside: Boolean,
    val listener: DismissListener?
) : BaseBottomSheetDialog(activity) {

    /**
     * These view references stay null until setupListeners runs. Until then, the ?. calls in
     * setState leave the views untouched.
     */
    var animationView: LottieAnimationView? = null
    var imageView: AppCompatImageView? = null
    var titleView: AppCompatTextView? = null
    var messageView: AppCompatTextView? = null
    var actionButton: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.dialog_progress

    override fun setupViews() {
    }

    override fun setupListeners() {
        setCanceledOnTouchOutside(cancelOnTouchOutside)

        animationView = findViewById(R.id.loading_animation)
        imageView = findViewById(R.id.loading_image)
        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)

        actionButton = findViewById(R.id.action_button)
        // A tap first calls onCancel, then dismiss, which in turn fires the dismiss listener. The
        // listener therefore sees onCancel before onDismiss.
        actionButton?.setOnClickListener { 
            listener?.onCancel()
            dismiss()
        }

        setOnDismissListener {
            listener?.onDismiss()
        }

        setOnShowListener {
            listener?.onShow()
        }
    }

    interface DismissListener {
        /**
         * The defaults form a chain: onCancel goes to onConfirm, onConfirm to onAction, and
         * onAction does nothing. Overriding any one link changes every call above it, and only
         * onDismiss must be implemented.
         */
        fun onCancel() = onConfirm()
        fun onDismiss()

        /** The button's action under the names some listeners give it. */
        fun onConfirm() = onAction()
        fun onAction() {}

        /** Called when the dialog shows. */
        fun onShow() {}
    }

    /** A listener whose button action is a retry. */
    interface Listener : DismissListener {
        fun onRetry()

        /**
         * For a Listener, a button tap runs through onCancel, onConfirm and onAction to onRetry,
         * unless one of those links is overridden.
         */
        override fun onAction() = onRetry()
    }

    /** setState under the name the process screen uses. */
    fun show(state: Int, allowSleep: Boolean) = setState(state, allowSleep)

    override fun onBackPressed() {
        super.onBackPressed()
        // The super call comes first. Only when taps outside do not cancel does the back key also
        // notify onCancel and dismiss here.
        if (!cancelOnTouchOutside) {
            listener?.onCancel()
            dismiss()
        }
    }

    // Shows the dialog in the layout for the given state; nothing happens once the activity is gone.
    fun setState(state: Int, allowSleep: Boolean) {
        // setupFailed is also checked, so a dialog whose setup did not finish is never shown.
        if (activity.isFinishing || activity.isDestroyed || setupFailed) {
            return
        }

        // Passing allowSleep = false keeps the screen on while the dialog is up.
        setKeepScreenOn(!allowSleep)

        // 0 and 2 show the animation, while 1, 3 and 4 show the image instead. Only 4 and 5 set
        // the button text, so after state 4 a later state 0 still shows OK. Any other number
        // changes only keep-screen-on, and then shows the dialog.
        when (state) {
            0 -> {
                animationView?.visibility = View.VISIBLE
                imageView?.visibility = View.GONE
                titleView?.text = context.getString(R.string.progress_waiting_title)
                messageView?.text = context.getString(R.string.progress_waiting_message)
            }
            1 -> {
                animationView?.visibility = View.GONE
                imageView?.visibility = View.VISIBLE
                titleView?.text = context.getString(R.string.progress_waiting_error_title)
                messageView?.text = context.getString(R.string.progress_waiting_error_message)
            }
            2 -> {
                animationView?.visibility = View.VISIBLE
                imageView?.visibility = View.GONE
                titleView?.text = context.getString(R.string.progress_processing_title)
                messageView?.text = context.getString(R.string.progress_processing_message)
            }
            3 -> {
                animationView?.visibility = View.GONE
                imageView?.visibility = View.VISIBLE
                titleView?.text = context.getString(R.string.progress_processing_error_title)
                messageView?.text = context.getString(R.string.progress_processing_error_message)
            }
            4 -> {
                animationView?.visibility = View.GONE
                imageView?.visibility = View.VISIBLE
                actionButton?.text = context.getString(R.string.ok)
                titleView?.text = context.getString(R.string.progress_waiting_error_title)
                messageView?.text = context.getString(R.string.progress_waiting_error_message)
            }
            5 -> {
                animationView?.visibility = View.VISIBLE
                imageView?.visibility = View.GONE
                actionButton?.text = context.getString(R.string.ok)
                titleView?.text = context.getString(R.string.progress_processing_title)
                messageView?.text = context.getString(R.string.progress_processing_message)
            }
        }

        // show() is called on every accepted call, so calling setState again on a visible dialog
        // only updates its contents.
        show()
    }

    /**
     * The dialog is always built through create, which makes sure initContent runs before the
     * instance is handed back.
     */
    companion object Factory {
        /** The companion itself, as some callers reach create through it. */
        val factory: Factory get() = this

        /**
         * toErrorCode and errorCodeOf both return exactly what classifyError returns.
         */
        fun toErrorCode(e: Throwable?): Int = classifyError(e)

        fun errorCodeOf(e: Throwable?): Int = classifyError(e)

        fun create(
            activity: Activity,
            cancelOnTouchOutside: Boolean = true,
            listener: DismissListener? = null
        ): ProgressController {
            return ProgressController(activity, cancelOnTouchOutside, listener).also {
                it.initContent()
            }
        }

        // Maps an error to a dialog state: 2 for a timeout within the first five causes, else 0 or 3.
        fun classifyError(e: Throwable?): Int {
            // With no error at all, the result is the processing-error state.
            if (e == null) return 3
            runCatching {
                var cur: Throwable? = e
                var depth = 0
                // depth runs from 0 to 4, so e and at most four of its causes are checked. For
                // example, an IOException wrapping a SocketTimeoutException gives 2.
                while (cur != null && depth < 5) {
                    if (cur is SocketTimeoutException) return 2
                    // A throwable that is its own cause would loop forever, so the walk stops
                    // there. Because runCatching is inline, the return 2 inside it leaves
                    // classifyError at once.
                    if (cur === cur.cause) break
                    cur = cur.cause
                    depth++
                }
            }
            // Only the outer throwable's own code is read here, not the codes of its causes. A
            // type not listed gives -1, which is then passed to categoryOf like any other code.
            val editorCode = when (e) {
                is CropException -> e.code
                is BlurException -> e.code
                is EnhanceException -> e.code
                is LoadException -> e.code
                else -> -1
            }
            // A WAITING category gives the waiting state 0. Every other category, including the
            // one for -1, gives the processing-error state 3.
            return if (ErrorHandler.categoryOf(editorCode) == ErrorHandler.ErrorCategory.WAITING) {
                0
            } else {
                3
            }
        }
    }
}
