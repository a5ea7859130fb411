package device

import android.content.Context

/** Activity and screen checks. */
object ActivityUtils {
    /** A tablet is a screen whose smallest width is at least 600dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** An activity is alive while it is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: android.app.Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed
}
