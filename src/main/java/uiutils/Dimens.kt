package uiutils

import android.content.Context
import android.util.TypedValue

/** Screen and density measures in pixels. */
object Dimens {
    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** A dimension resource in whole pixels. */
    @JvmStatic
    fun dimensionPx(context: Context, resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
