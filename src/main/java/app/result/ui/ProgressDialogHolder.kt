/*
 * Runs the result page's progress dialog: binding the layout fills the percent label, tip text,
 * progress image and two buttons, and callers then drive it through setProgress and hide.
 * TipRotator shares this holder's handler, tips, tipIndex and startTime to cycle the tip text on
 * the main thread. The pro button's visibility is decided once, at bind time, from the stored
 * purchase type.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.avatar.repo.NumberText
import app.device.setDebouncedClickListener
import app.editfilter.UiActionLambda
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.progress.TipState
import app.sheet.BaseDialogController
import app.widget.ProgressImageView

/**
 * Result 页进度对话框持有者。
 */
class ProgressDialogHolder(
    override val activity: ResultCShowActivity,
    val mode: Int,
    val listener: ResultCShowActivity.ProgressDialogListener,
) : BaseDialogController(activity) {

    /**
     * These references stay null until onBindView runs, so every later access goes through a safe
     * call and does nothing before binding.
     */
    var progressView: ProgressImageView? = null
    var percentText: AppCompatTextView? = null
    var tipText: AppCompatTextView? = null
    var actionButton: AppCompatTextView? = null
    var secondaryButton: AppCompatTextView? = null

    var tipIndex = 0
    val tips = arrayOf(
        activity.resources.getString(2131952098),
        activity.resources.getString(2131951737),
        activity.resources.getString(2131952447),
    )

    val handler = Handler(Looper.getMainLooper())
    /**
     * This is captured when the holder is constructed, not when the dialog shows, and TipRotator
     * measures its 30000 ms window from here.
     */
    val startTime = System.currentTimeMillis()
    val durationMillis: Long = 30000L

    var state: TipState = TipState.IDLE
    val tipRotator = TipRotator(this)

    override fun getLayoutRes() = 2131558605
    override fun getInitialDimAmount() = 0.8f
    override fun getDialogWidth() = 1.0f
    override fun getDisplayCutoutPadding() = 0.0f
    override fun isCancelOnOutside() = false

    /**
     * These overrides only forward to the get/is methods above, so each value is defined in one
     * place.
     */
    override fun getLayoutId(): Int = getLayoutRes()
    override fun bindContent(view: View) = onBindView(view)
    override fun getWidthRatio(): Float = getDialogWidth()
    override fun isCancelableOnTouchOutside(): Boolean = isCancelOnOutside()
    override val dimAmount: Float get() = getInitialDimAmount()

    override fun onBindView(view: View) {
        progressView = view.findViewById(2131364232)
        percentText = view.findViewById(2131364016)
        tipText = view.findViewById(2131363921)
        actionButton = view.findViewById(2131364079)
        secondaryButton = view.findViewById(2131363735)

        // Both buttons use debounced listeners so repeated taps do not fire the action twice; kind
        // 0 of ResultClickHandler dismisses the dialog. The action button is the pro button: kind 0
        // of BarActionFunction opens the purchase page for this holder (request 3002, which hides
        // the button again on success).
        actionButton?.let { it.setDebouncedClickListener(action = BarActionFunction(this, 0)) }
        secondaryButton?.let { it.setDebouncedClickListener(action = ResultClickHandler(this, 0)) }

        delayUntilVisible(UiActionLambda(this, 1))
        // Only these three mode values set an indeterminate image pair; any other mode keeps the
        // image from the layout.
        when (mode) {
            1_4_431_230 -> progressView?.setIndeterminateImage(2131231874, 2131231873)
            1_4_531_230 -> progressView?.setIndeterminateImage(2131231870, 2131231869)
            1_4_631_230 -> progressView?.setIndeterminateImage(2131231872, 2131231871)
        }
        updateProgressText(0)
        val purchased = ProductCatalog.isPurchased(IapRepo.getHelper(activity).purchaseType)
        // 8 is View.GONE and 0 is View.VISIBLE, so a purchased type hides the pro button.
        actionButton?.visibility = if (purchased) 8 else 0
    }

    /** The process type the holder was created for (it is reused, so it stays the first one). */
    val processType: Int get() = mode

    fun hide() = dismissDialog()

    fun setProgress(progress: Int) = updateProgressText(progress)

    /**
     * Passes the value, suffixed with a percent sign by NumberText.withSuffix, as the format
     * argument of the string resource; nothing clamps it, so out-of-range values are shown as
     * given.
     */
    fun updateProgressText(progress: Int) {
        percentText?.text = activity.resources.getString(
            2131952772,
            NumberText.withSuffix(progress, "%"),
        )
    }
}
