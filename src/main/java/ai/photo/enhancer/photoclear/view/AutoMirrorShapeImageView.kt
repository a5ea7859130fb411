/*
 * Mirrors the shapeable image horizontally when the device's first locale reads right to left.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class AutoMirrorShapeImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : ShapeableImageView(context, attrs) {

    init {
        val locale = this.context.resources.configuration.locales.get(0)
        // 1 is View.LAYOUT_DIRECTION_RTL. Any other direction keeps scaleX at 1.
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        val scaleX = if (direction != 1) 1.0f else -1.0f
        setScaleX(scaleX)
    }
}
