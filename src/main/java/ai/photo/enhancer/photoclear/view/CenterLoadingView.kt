/*
 * Overlay that shows a looping Lottie loading animation in a circular backdrop at its center and
 * takes clicks while shown. onVisibilityChanged starts or stops the animation to match the view's
 * own visibility, so callers only set visibility, as hide does.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import log.Logger
import app.util.hideAnimation
import app.util.showAnimation

class CenterLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val animationView = LottieAnimationView(context)

    fun hide() {
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes of ancestors also arrive here; only changes to this view drive the
        // animation.
        if (changedView === this) {
            Logger.logWithTag(
                "CenterLoadingView",
                "onVisibilityChanged visibility = $visibility"
            )
            if (visibility == View.VISIBLE) {
                animationView.showAnimation()
            } else {
                animationView.hideAnimation()
            }
        }
    }

    init {
        val dp67 = resources.getDimensionPixelSize(R.dimen.dp_67)
        val dp139 = resources.getDimensionPixelSize(R.dimen.dp_139)
        animationView.setAnimation(R.raw.mask_loading)
        // -1 makes the animation repeat indefinitely.
        animationView.repeatCount = -1
        // A 139dp container with the circle background holds the 67dp animation, both centered.
        FrameLayout(context).apply {
            addView(animationView, LayoutParams(dp67, dp67).apply {
                gravity = Gravity.CENTER
            })
        }.also {
            addView(it, LayoutParams(dp139, dp139).apply {
                gravity = Gravity.CENTER
            })
        }.setBackgroundResource(R.drawable.bg_loading_circle)
        // Consumes clicks so they don't reach the views underneath
        setOnClickListener { }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
