package screens

import android.app.Activity
import app.device.LanguageUtils

/**
 * Tells the app's screens that the app language changed: the locale chosen on [activity] is also
 * applied to the application's resources, so screens opened afterwards read the new language.
 */
object ScreenNotifier {
    @JvmStatic
    fun notifyChanged(activity: Activity) {
        LanguageUtils.applyAppLanguage(activity.applicationContext)
    }
}
