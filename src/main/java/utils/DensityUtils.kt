/*
 * Converts dp to pixels, either as an Int through ScreenUtils or as an unrounded Float from the
 * display density.
 */
package utils

import android.content.Context
import app.device.ScreenUtils

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = ScreenUtils.dpToPx(context, dp)

    /** [dp] in pixels, unrounded. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
