/*
 * Places the primary and secondary Lottie animations over the first style image once that image
 * has a size, then shows the primary. Both animations share one computed start offset and one top
 * margin. In RTL the offset becomes translationX; otherwise it becomes marginStart. The secondary
 * animation is hidden while it is moved, and the call that shows it is passed to animView.d inside
 * a lambda.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.credits2.isAppRtl as isRTL
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView

class PositionLottieRunnable(
    val firstImage: ImageView,
    val context: Context,
    val animView: LottieAnimationView,
    val imageView2: ImageView,
    val mainContainer: View,
    val imageView: View,
    val instance: FilterResultFragment
) : Runnable {
    override fun run() {
        if (firstImage.width <= 0 || firstImage.height <= 0) return

        val isRtl = context.isRTL(context)
        val animWidth = animView.layoutParams.width
        // The inset is two thirds of the animation width, so an animation 90 px wide gives a 60 px
        // inset.
        val inset = (animWidth * 2) / 3

        // Horizontal position based on RTL
        val startMargin = if (isRtl) {
            val loc = IntArray(2)
            imageView2.getLocationOnScreen(loc)
            loc[0] + imageView2.width - (mainContainer.right - animView.layoutParams.width) - inset
        } else {
            // For example, a close button at left 300 px, a 60 px inset and a space_4dp of 12 px
            // give a start margin of 228 px.
            imageView.left - inset - context.resources.getDimensionPixelSize(
                R.dimen.space_4dp
            )
        }

        // Vertical position
        val topGap =
            context.resources.getDimensionPixelSize(R.dimen.space_12dp)
        // For example, a 400 px image, a 90 px animation and a 36 px gap give 274 px. A result of
        // zero or less leaves both animations unplaced and not shown.
        val topMargin = firstImage.height - (animView.layoutParams.height) - topGap

        if (topMargin > 0) {
            (animView.layoutParams as ConstraintLayout.LayoutParams).run {
                if (isRtl) {
                    animView.translationX = startMargin.toFloat()
                } else {
                    this.marginStart = startMargin
                }
                this.topMargin = topMargin
                animView.layoutParams = this
            }
            instance.secondaryAnimation?.hideAnimation()
            instance.secondaryAnimation?.let { secondary ->
                val params = secondary.layoutParams as ConstraintLayout.LayoutParams
                if (isRtl) {
                    instance.secondaryAnimation?.translationX = startMargin.toFloat()
                } else {
                    params.marginStart = startMargin
                }
                params.topMargin = topMargin
                secondary.layoutParams = params
            }

            animView.d {
                instance.secondaryAnimation?.showAnimation()
            }
            animView.showAnimation()
        }



    }
}
