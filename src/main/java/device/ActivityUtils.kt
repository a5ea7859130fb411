package device

import android.content.Context

/** Activity and screen checks. */
object ActivityUtils {
    /** A tablet is a screen whose smallest width is at least 600dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
