package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.setDebouncedClickListener
import app.effects.gradient.MultiActionFunction
import app.home.EnhanceCardAnimView
import app.home.PulseAnimationStarter
import app.sheet.BaseDialogController
import log.Logger

/**
 * Promotional popup shown on the result screen — the small card with an
 * animated thumbnail, title, subtitle, close icon and a "go" button.
 * The texts and images shown depend on [style].
 */
class EnhanceCardPopup(
    val hostActivity: ResultCShowActivity,
    val listener: Listener,
    val style: Int,
) : BaseDialogController(hostActivity) {

    var cardLayout: ConstraintLayout? = null
    var titleText: AppCompatTextView? = null
    var subtitleText: AppCompatTextView? = null
    var actionText: AppCompatTextView? = null
    var animView: EnhanceCardAnimView? = null

    override fun getLayoutId(): Int = R.layout.ai_dialog_enhance_card
    override fun getWidthRatio(): Float = 0.85f

    override fun bindContent(view: View) {
        cardLayout = view.findViewById(R.id.cl_card)

        titleText = view.findViewById(R.id.tv_title)
        subtitleText = view.findViewById(R.id.tv_subtitle)
        actionText = view.findViewById(R.id.tv_go)
        animView = view.findViewById(R.id.view_enhance_card_roi)

        // Clipping to the outline keeps the thumbnail inside the card's shape.
        cardLayout?.clipToOutline = true

        // Any style other than 1, 2 or 3 leaves the layout's default texts and images.
        when (style) {
            1 -> {
                titleText?.text = hostActivity.getString(2131952183)
                subtitleText?.text = hostActivity.getString(2131952748)
                actionText?.text = hostActivity.getString(2131952749)
                animView?.setImageResources(2131231864, 2131231863)
            }

            2 -> {
                titleText?.text = hostActivity.getString(2131952309)
                subtitleText?.text = hostActivity.getString(2131952307)
                actionText?.text = hostActivity.getString(2131952308)
                animView?.setImageResources(2131231866, 2131231865)
            }

            3 -> {
                titleText?.text = hostActivity.getString(2131951719)
                subtitleText?.text = hostActivity.getString(2131951715)
                actionText?.text = hostActivity.getString(2131951716)
                animView?.setImageResources(2131231868, 2131231867)
            }
        }

        // Both click targets use the same debounced listener with a zero delay.
        view.findViewById<View>(R.id.iv_close)
            ?.setDebouncedClickListener(0L, CardCloseHandler(this), 3)

        view.findViewById<View>(R.id.cl_card_click)
            ?.setDebouncedClickListener(0L, MultiActionFunction(this, 1), 3)

        animView?.let { anim ->
            val starter = PulseAnimationStarter(anim, style == 1)
            // the view runs the pending start once it is ready
            if (!anim.imagesReady) {
                // The animation either starts now or waits as pendingStart; it never does both.
                anim.loadCompleteCallback = starter
                Logger.log("HomeShowDialogHelper", "new EnhaceCardAnimView not ready to start anim")
            } else {
                starter.invoke()
            }
        }
    }

    /** Held by the card's click handlers; the result page passes an empty one. */
    /** The screen's side of the card: [callback] continues the flow once the card is tapped. */
    interface Listener {
        val callback: () -> Unit
    }
}
