/*
 * Holds shared progress settings and two helpers. One builds a rounded-rect drawable with a border
 * gradient from the primary and blue-variant colors over a solid fill color. The other maps an
 * index to a value.
 */
package app.ui

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.text.TextUtils
import app.effects.gradient.GradientRoundRectDrawable

object ProgressStyles {
    @JvmField
    var durationMs: Long = 5000

    @JvmField
    var enabled: Boolean = true

    @JvmField
    var lastShownTime: Long = 0

    @JvmStatic
    fun createProgressDrawable(
        context: Context,
        fillColor: Int,
        cornerRadius: Float
    ): GradientRoundRectDrawable {
        val drawable = GradientRoundRectDrawable(
            intArrayOf(
                context.getColor(R.color.primary), context.getColor(R.color.blueVariant)
            ),
            intArrayOf(fillColor, fillColor),
            (1.2f * context.resources.displayMetrics.density + 0.5).toFloat(),
            cornerRadius
        )
        // In right-to-left locales gradientType is set to 14; otherwise the drawable keeps its
        // default.
        if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == 1) {
            drawable.gradientType = 14
        }
        return drawable
    }

    @JvmStatic
    fun findValueForIndex(action: Int): Int {
        // Returns action + 1 for actions 0 through 5, so 3 gives 4. Any other input, such as -1 or
        // 6, falls back to 1.
        for (value in intArrayOf(1, 2, 3, 4, 5, 6)) if (value - 1 == action) return value
        return 1
    }


}
