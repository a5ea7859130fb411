/*
 * Plays the intro: a Lottie animation with a blurred snapshot as badge, then a looping text swap.
 * The fade-in changes the text through RotatingTextListener, and the fade-out restarts the fade-in
 * through ChainedFadeListener. Both fades are cancelled once view is not VISIBLE. pageStyle is
 * shared with RotatingTextListener as the rotation counter.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity.LottieEndListener
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import app.media2.blurBitmap
import capture.captureViewBitmap
import com.airbnb.lottie.LottieAnimationView
import log.LogUtil

class IapIntroAnimation(
    private val activity: IapActivity,
    private val onComplete: () -> Unit
) : (View, LottieAnimationView, AppCompatTextView, AppCompatTextView) -> Unit {


    override fun invoke(
        view: View,
        lottieAnimationView: LottieAnimationView,
        textView: AppCompatTextView,
        textView2: AppCompatTextView
    ) {

        lottieAnimationView.setAnimation(R.raw.adgser)
        lottieAnimationView.addAnimatorListener(LottieEndListener(activity, lottieAnimationView, onComplete))
        // Any failure while capturing or blurring is logged and yields null, so the badge is
        // cleared instead of the intro aborting.
        val placeholderView = try {
            var result: Bitmap? = null
            activity.placeholderView?.let {
                captureViewBitmap(it, Bitmap.Config.ARGB_8888)?.let {
                    result = blurBitmap(it, activity, true)
                }
            }
            result
        } catch (e: Throwable) {
            LogUtil.logError("iagbb", e)
            null
        }

        // The view must become VISIBLE before the fades start, or the hidden-view listeners would
        // cancel them on the first frame.
        view.visibility = View.VISIBLE
        activity.badgeView?.setImageBitmap(placeholderView)
        lottieAnimationView.playAnimation()

        // Each fade lasts 500 ms, and the fade-out waits 1000 ms before it begins to dim.
        val duration = 500L
        val delay = 1000L

        // Setup text animations
        activity.pageStyle = 0

        // Text is set at each fade-in start, and pageStyle was reset to 0 just above, so entries
        // show as 0, 1, 0 and so on.
        val animFadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
        animFadeIn.duration = duration.toLong()
        animFadeIn.interpolator = LinearInterpolator()
        animFadeIn.addListener(RotatingTextListener(view, textView, activity))
        animFadeIn.addUpdateListener(CancelWhenHiddenListener(view, animFadeIn))

        val animFadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f)
        animFadeOut.duration = duration.toLong()
        animFadeOut.startDelay = delay.toLong()
        animFadeOut.interpolator = LinearInterpolator()
        animFadeOut.addListener(ChainedFadeListener(view, animFadeIn))
        animFadeOut.addUpdateListener(FadeCancelWhenHiddenListener(view, animFadeOut))

        // 再把显示那条挂上“循环重启对方”
        animFadeIn.addListener(RestartOnEndListener(animFadeOut))
        animFadeIn.start()

    }


}
