package systembar

import android.app.Activity
import app.iap2.StatusBarHelper

/** Full-screen system bars for a guide page: the app's StatusBarHelper on the page's window. */
object BarHelper {
    @JvmStatic
    fun apply(activity: Activity) = StatusBarHelper.configureSystemBars(activity, activity.window)
}
