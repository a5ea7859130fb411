/*
 * Inflates a guide layout that holds a Lottie animation and a title, and exposes both views to
 * callers. The two setters position it: one sets the top margin of the inner guide container, the
 * other sets the top margin of this whole view from a vertical ratio.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.device.setDebouncedClickListener
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Job

class BeautifyAnimatorGuideView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?
) : FrameLayout(context, set, 0) {

    private val llGuideView: View
    private val animationView: LottieAnimationView
    private val titleView: TextView

    var job: Job? = null

    val lottieGuideView: LottieAnimationView
        get() = animationView

    val guideText: TextView
        get() = titleView

    private companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_auto_beautify_animator_guide, this, true)
        (this as View).setDebouncedClickListener {
        }
        llGuideView = findViewById(R.id.guide_view)
        animationView = findViewById(R.id.animation_view)
        titleView = findViewById(R.id.title)
    }

    /**
     * guide_view's layout params are cast to FrameLayout.LayoutParams, so its parent must be a
     * FrameLayout or the cast throws.
     */
    fun setLoadingMarginTop(topMargin: Int) {
        val layoutParams = llGuideView.layoutParams as LayoutParams
        layoutParams.topMargin = topMargin
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        llGuideView.setLayoutParams(layoutParams)
    }

    /**
     * Runs after a post so the height is measured. A ratio above 1 is compressed, so 2.0 gives 1.0
     * and 3.0 gives 1.5, while other ratios are clamped to 0..1. The top margin becomes height / 2
     * + (tb - 0.5) * targetHeight, set only when the layout params give a fixed positive height;
     * for example, height 1000, target height 200 and tb 0.25 give 450.
     */
    fun setVerticalPercent(tbRatio: Float) {
        post {
            val tb: Float = if (tbRatio > 1.0f) {
                (tbRatio - 1.0f) / 2.0f + 0.5f
            } else {
                tbRatio.coerceIn(0.0f, 1.0f)
            }
            val layoutParams: LayoutParams = this.layoutParams as LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            val targetHeight: Int = layoutParams.height
            if (targetHeight > 0) {
                val offset: Int = if (tb < 0.5f) {
                    (height / 2.0f - (0.5f - tb) * targetHeight).toInt()
                } else {
                    (height / 2.0f + (tb - 0.5f) * targetHeight).toInt()
                }
                layoutParams.topMargin = offset
                this.layoutParams = layoutParams
            }
        }
    }
}
