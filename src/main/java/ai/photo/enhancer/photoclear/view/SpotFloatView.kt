/*
 * Shows a glow image as a strip, px25 wide and as tall as the frame, along its left edge, mirrored
 * for right-to-left locales. Each progress value is handed to a SpotFloatProgressTask posted to
 * the view.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.effects.gradient.ProgressView
import effects.SpotFloatProgressTask

/**
 * 光斑图片 view
 */
class SpotFloatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ProgressView {

    val imageView = AppCompatImageView(context)
    val iconWidth = context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px25).toFloat()

    init {
        addView(imageView, LayoutParams(iconWidth.toInt(), LayoutParams.MATCH_PARENT))
        imageView.setImageResource(R.drawable.spot_float_view)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Shifting the strip left by its own width places it just outside the frame's left edge.
        imageView.translationX = -iconWidth
        // RTL 布局时水平镜像
        scaleX = if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) -1f else 1f
    }

    override fun setProgress(progress: Float) {
        // Posting runs the task later on the thread that owns this view, not inside this call.
        post(SpotFloatProgressTask(this, progress))
    }
}
