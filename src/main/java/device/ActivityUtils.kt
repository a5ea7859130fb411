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

    /** Whether any network is connected (the acknowledgement's retry needs one). */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = app.device.NetworkUtils.isNetworkConnected(context)
}
