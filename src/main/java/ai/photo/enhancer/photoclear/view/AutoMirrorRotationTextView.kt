/*
 * Flips the sign of the text view's rotation when the device's first locale reads right to left.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AutoMirrorRotationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    init {
        val locale = context.resources.configuration.locales.get(0)
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        // 1 is View.LAYOUT_DIRECTION_RTL. For example, a rotation of 15 from XML becomes -15.
        if (direction == 1) {
            rotation = -rotation
        }
    }
}
