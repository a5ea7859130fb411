/*
 * A dialog controller that shows a Lottie animation with close and rate buttons over a
 * click-absorbing overlay. The close button goes to ActionHandler mode 0, which marks the
 * animation ended and asks callback to dismiss. playAnimation needs bindContent to have run first,
 * because only bindContent finds animationView. It resets animationEnded and posts
 * DelayedTextLayoutTask mode 0, which starts playback 350 ms later only if nothing ended it in
 * between.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import callbacks2.ViewCallback
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import app.editfilter.EditFilterDismissListener
import app.sheet.BaseDialogController
import com.airbnb.lottie.LottieAnimationView

class InterstitialAd2(
    activity: FragmentActivity
) : BaseDialogController(activity) {

    /**
     * Receives the dismiss request from the close button. While null, a close click only sets
     * animationEnded.
     */
    var callback: BottomSheetCallback? = null
    private var overlayView: View? = null
    private var animationView: LottieAnimationView? = null
    var animationEnded: Boolean = false
    /** Set true by the rate button before its callback runs. */
    var clicked: Boolean = false

    override fun getWidthRatio(): Float = 0.872f

    override fun getLayoutId(): Int = R.layout.dialog_launch_custom_fs_bottom_sheet

    override fun bindContent(contentView: View) {
        overlayView = contentView.findViewById(R.id.click_zone_overlay)

        animationView = contentView.findViewById(R.id.launch_ad_animation)

        contentView.findViewById<View?>(R.id.iv_mini_close)?.let { closeBtn ->
            setDebouncedClickListener(
                closeBtn,
                block = ActionHandler(this, 0)
            )
        }
        contentView.findViewById<View?>(R.id.iv_rate_1star)?.let { rateBtn ->
            setDebouncedClickListener(
                rateBtn,
                block = ViewCallback(this, 1)
            )
        }
        // Any click listener, even one that does nothing, makes the overlay consume taps, so they
        // do not reach the views under it until hideOverlay removes it from layout.
        overlayView?.let {
            setDebouncedClickListener(
                it,
                block = NoOpClickListener()
            )
        }

        addDismissListener(
            EditFilterDismissListener(this, 1)
        )
    }

    override fun hasWindowAnimations(): Boolean = false

    fun hideOverlay() {
        overlayView?.visibility = View.GONE
    }

    fun playAnimation() {
        animationEnded = false
        animationView?.let { anim ->
            anim.removeAllAnimatorListeners()
            anim.addAnimatorListener(ProgressResetListener(anim, this))
            postOnMainDelayed(DelayedTextLayoutTask(0, this, anim), 350L)
        }
    }

    interface BottomSheetCallback {
        fun onFinished()
        fun onDismissRequested()
        fun onAction()
    }
}
