/*
 * Base for the app's AlertDialog popups. The first showDialog builds the dialog from the subclass
 * layout and bindContent, and later calls reuse it until a dismiss or cancel clears it. Theme,
 * window animation, dim and outside-tap cancelling depend on checks against specific dialog
 * classes. A lifecycle observer on the host activity closes the dialog when the activity is
 * destroyed, then runs the dismiss listeners. Actions queued through runWhenShown wait for the
 * show callback, and a single dismiss action runs when the dialog is dismissed.
 */
package app.sheet

import brarelor.ui.CreditsDialog
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import app.device.ScreenUtils
import app.dialog3.ExitDialog
import app.feedback.dialog.FeedbackInputView
import app.result.ui.ProgressDialogHolder
import fullscreen.FullScreenDialog
import process.ProcessListener
import ui.iap.IapLowPriceRetentionDialog as LowPriceRetentionDialog

abstract class BaseDialogController(
    open val activity: FragmentActivity,
) {
    /**
     * These run only when the host is destroyed, not when the dialog is dismissed, and are cleared
     * afterwards.
     */
    private val dismissListeners = mutableListOf<() -> Unit>()

    val destroyListeners = mutableListOf<() -> Unit>()

    /**
     * Filled by runWhenShown and drained once by the show listener.
     */
    private val pendingShowActions = mutableListOf<() -> Unit>()

    private var dismissAction: DismissActionHolder? = null

    /**
     * Set on the first show and never reset in this class, so after a dismissal runWhenShown runs
     * its actions immediately.
     */
    var isShown = false

    var contentView: View? = null

    // 1 once the host activity has been destroyed
    @JvmField
    var lifecycleState = 0

    /**
     * Non-null from build until dismiss or cancel; showDialog reuses it while present.
     */
    var dialog: AlertDialog? = null

    var dialogHost: ProcessListener? = null

    init {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (dialog?.isShowing == true) {
                    dismissDialog()
                }
                // Dismiss listeners run once here, then every list is emptied so nothing queued
                // runs after the activity is gone.
                lifecycleState = 1
                dismissListeners.forEach { it.invoke() }
                dismissListeners.clear()
                pendingShowActions.clear()
                destroyListeners.clear()
            }
        }
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    open fun getInitialDim(): Float = 0f

    open fun getWidthRatio(): Float = 0.9147f

    open val dimAmount: Float
        get() = 0.7f

    open fun isBottomSheetStyle(): Boolean = this is FullScreenDialog

    abstract fun getLayoutId(): Int

    abstract fun bindContent(view: View)

    /** The same settings under the names the result progress dialog overrides. */
    open fun getLayoutRes(): Int = getLayoutId()

    open fun getInitialDimAmount(): Float = dimAmount

    open fun getDialogWidth(): Float = getWidthRatio()

    open fun getDisplayCutoutPadding(): Float = 0f

    open fun isCancelOnOutside(): Boolean = isCancelableOnTouchOutside()

    open fun onBindView(view: View) = bindContent(view)

    open fun hasDefaultAnimation(): Boolean = this !is ProgressDialogHolder

    open fun isFullScreen(): Boolean = this is FullScreenDialog

    open fun isCancelableOnTouchOutside(): Boolean = this !is CreditsDialog

    open fun hasWindowAnimations(): Boolean = this !is ExitDialog

    fun showDialog() {
        // An existing dialog is shown again without reinflating or rebinding, so it keeps its
        // current view state.
        dialog?.let {
            runCatching { it.show() }.onFailure { e -> e.printStackTrace() }
            return
        }
        val context = activity
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false)

        val dialogTheme = if (this is LowPriceRetentionDialog) {
            2132017518
        } else {
            2132017517
        }
        val newDialog =
            AlertDialog.Builder(context, dialogTheme)
                .setView(contentView!!)
                .create()
        newDialog.setOnKeyListener(DialogKeyListener(this))
        dialog = newDialog

        dialog?.apply {
            // bindContent runs before show, so bound values are in place on the first frame.
            bindContent(contentView!!)
            val cancelable = isCancelableOnTouchOutside()
            setCanceledOnTouchOutside(cancelable)
            window?.apply {
                if (hasWindowAnimations()) {
                    if (dialogTheme == 2132017518) {
                        setWindowAnimations(2132018412)
                    } else {
                        setWindowAnimations(2132018411)
                    }
                }

                // FeedbackInputView keeps the theme's dim instead of dimAmount.
                if (this@BaseDialogController !is FeedbackInputView) {
                    setDimAmount(dimAmount)
                }

                setGravity(17)
                // configureWindow runs before setLayout, so any size it sets is overwritten below.
                configureWindow()
                setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))

                val isFullScreen = dialogTheme == 2132017518
                if (isFullScreen) {
                    setLayout(
                        -1,
                        -1,
                    )
                } else {
                    val displayWidth = ScreenUtils.getScreenWidthDp(context)
                    // Width is the screen width in dp times the ratio, capped at 480dp. For
                    // example, 400dp × 0.9147 ≈ 365.9dp stays as it is, while 600dp × 0.9147 ≈
                    // 548.8dp becomes 480dp.
                    val width = displayWidth * getWidthRatio()
                    setLayout(ScreenUtils.dpToPx(context, if (width > 480.0f) 480.0f else width), -2)
                }
            }

            setOnShowListener { d ->
                isShown = true
                pendingShowActions.forEach { action -> action.invoke() }
                pendingShowActions.clear()
            }

            // The dismiss action runs at most once, and clearing dialog makes the next showDialog
            // build a new one.
            setOnDismissListener { d ->
                dismissAction?.action?.invoke()
                dismissAction = null
                this@BaseDialogController.dialog = null
            }

            // Android reports a cancel before the dismiss that follows it, so a cancelled dialog
            // drops the dismiss action before it can run.
            setOnCancelListener {
                dismissAction = null
                this@BaseDialogController.dialog = null
            }

            // A failure to show is printed, but the dialog field stays set, so a later showDialog
            // retries the same dialog.
            try {
                show()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    open fun Window.configureWindow() {
    }

    /** Closes the dialog; the same as dismissDialog, under the names the click handlers use. */
    fun close() = dismissDialog()

    fun dismiss() = dismissDialog()

    /** Closes the dialog, then runs [action]. */
    fun hideAndRun(action: () -> Unit) {
        dismissDialog()
        action()
    }

    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun show() = showDialog()


    /** Runs the action once the dialog is shown (see runWhenShown). */
    fun delayUntilVisible(action: () -> Any?) = runWhenShown { action() }

    /**
     * Replaces any earlier action; only one is kept.
     */
    fun setDismissAction(action: () -> Unit) {
        dismissAction = DismissActionHolder(action)
    }

    fun addDismissListener(action: () -> Unit) {
        dismissListeners.add(action)
    }

    /** Runs [action] when the host activity is destroyed, like the dismiss listeners. */
    fun addDestroyListener(action: () -> Any?) = addDismissListener { action() }

    fun runWhenShown(action: () -> Unit) {
        if (isShown) action.invoke() else pendingShowActions.add(action)
    }

    class DismissActionHolder(val action: () -> Unit)
}
