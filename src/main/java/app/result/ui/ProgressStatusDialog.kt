/*
 * Bottom sheet that shows progress, retry and error layouts for a numeric state and forwards
 * button taps to a ProgressStatusListener. setupListeners binds the views and wires the close,
 * action and cancel buttons to shared listener classes constructed with this dialog. showState
 * stores the new state, sets the secondary text, shows the sheet and posts follow-up work to the
 * window. applyState turns the stored state into view visibility and titles. The shown flag is
 * cleared on every show and set by the action and cancel handlers, so it tells whether one of them
 * was tapped since the sheet last appeared.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.effects.gradient.ShowStateRunnable
import app.sheet.BaseBottomSheetDialog

class ProgressStatusDialog(
        override val activity: BaseActivity,
        var state: Int,
        val listener: ProgressStatusListener,
) : BaseBottomSheetDialog(activity) {
    companion object {
        const val DEFAULT_CODE: Int = 0
    }
    var shown: Boolean = false
    /** Off when the screen closes the dialog itself, so the dismiss does not count as a cancel. */
    var callbackOnDismiss: Boolean = true
    /**
     * These view references stay null until setupListeners assigns them, which is why every later
     * access checks for null first.
     */
    var loadingGroup: Group? = null
    var errorGroup: Group? = null
    var retryGroup: Group? = null
    var closeView: View? = null
    var primaryText: AppCompatTextView? = null
    var secondaryText: AppCompatTextView? = null

    override fun getLayoutRes(): Int {
        return R.layout.pho_dialog_process
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        setCancelable(true)
        loadingGroup = findViewById(R.id.group_info)
        errorGroup = findViewById(R.id.group_fail)
        retryGroup = findViewById(R.id.group_retry)
        closeView = findViewById(R.id.iv_process_close)
        primaryText = findViewById(R.id.tv_process_title)
        secondaryText = findViewById(R.id.tv_process_info)

        closeView?.setOnClickListener(ResultClickListener(this, 0))
        findViewById<View?>(R.id.btn_action)?.setOnClickListener(ActionClickListener(this, 0))
        findViewById<View?>(R.id.tv_cancel)?.setOnClickListener(OptionClickListener(this, 0))
        // Every dismissal goes through DownloadCallback, including the back gesture that
        // setCancelable(true) allows.
        setOnDismissListener(DownloadCallback(this))
    }

    fun showState(
        newState: Int, prepareOnly: Boolean, isCancelable: Boolean
    ) {
        // Keep-screen-on is switched on only for runs that are not cancelable.
        if (!isCancelable) {
            setKeepScreenOn(true)
        }
        state = newState
        val context = activity
        // prepareOnly picks the retry error description and otherwise the please-wait text; both
        // are set before show, so the sheet opens with the right line.
        if (prepareOnly) {
            if (secondaryText != null) {
                secondaryText!!.text = context.getString(R.string.retry_error_desc)
            }
        } else {
            if (secondaryText != null) {
                secondaryText!!.text = context.getString(R.string.pho_loading_wait)
            }
        }
        show()
        // Posting defers the runnable to a later turn of the main looper, after show has returned.
        window?.decorView?.post(ShowStateRunnable(this, 1))
    }

    fun applyState() {
        val context = activity
        // States outside 10 to 14 match no branch, so the views keep whatever visibility they
        // already had.
        when (state) {
            10, 11 -> {
                setCancelable(true)
                if (closeView != null) {
                    closeView!!.visibility = View.VISIBLE
                }
                if (loadingGroup != null) {
                    loadingGroup!!.visibility = View.VISIBLE
                }
                if (primaryText != null) {
                    primaryText!!.visibility = View.VISIBLE
                }
                if (primaryText != null) {
                    primaryText!!.text = context.getString(R.string.pho_share)
                }
                if (secondaryText != null) {
                    secondaryText!!.visibility = View.VISIBLE
                }
                if (retryGroup != null) {
                    // This is the only difference between states 10 and 11: state 11 hides the
                    // retry group.
                    retryGroup!!.visibility =
                        if (state == 11) View.GONE else View.VISIBLE
                }
                if (errorGroup != null) {
                    errorGroup!!.visibility = View.GONE
                }
            }

            12, 14 -> {
                setCancelable(true)
                if (retryGroup != null) {
                    retryGroup!!.visibility = View.VISIBLE
                }
                if (closeView != null) {
                    closeView!!.visibility = View.GONE
                }
                if (loadingGroup != null) {
                    loadingGroup!!.visibility = View.GONE
                }
                if (primaryText != null) {
                    primaryText!!.visibility = View.VISIBLE
                }
                if (primaryText != null) {
                    primaryText!!.text = context.getString(R.string.pho_try_again)
                }
                if (secondaryText != null) {
                    secondaryText!!.visibility = View.GONE
                }
                if (errorGroup != null) {
                    errorGroup!!.visibility = View.GONE
                }
            }

            // Same layout as state 10, except that the secondary line is replaced with the retry
            // text.
            13 -> {
                setCancelable(true)
                if (closeView != null) {
                    closeView!!.visibility = View.VISIBLE
                }
                if (loadingGroup != null) {
                    loadingGroup!!.visibility = View.VISIBLE
                }
                if (primaryText != null) {
                    primaryText!!.visibility = View.VISIBLE
                }
                if (primaryText != null) {
                    primaryText!!.text = context.getString(R.string.pho_share)
                }
                if (secondaryText != null) {
                    secondaryText!!.visibility = View.VISIBLE
                }
                if (secondaryText != null) {
                    secondaryText!!.text = context.getString(R.string.pho_retry)
                }
                if (retryGroup != null) {
                    retryGroup!!.visibility = View.VISIBLE
                }
                if (errorGroup != null) {
                    errorGroup!!.visibility = View.GONE
                }
            }
        }
    }

    override fun show() {
        super.show()
        // This must follow super.show, so each fresh display starts with no tap recorded.
        shown = false
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    interface ProgressStatusListener {
        fun onPrimaryClick() {}
        fun onCancelClick() {}
        fun onRetryClick() {}
        fun onToggle(enabled: Boolean) {}
        fun onConfirm() {}
    }
}
