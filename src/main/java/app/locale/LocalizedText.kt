package app.locale

import android.app.Activity

/**
 * A flag of a welcome page read from how it was started; kind 1 is the privacy page's "opened for
 * a result": then a tap on continue goes back to the caller instead of opening the next page.
 */
class LocalizedText(private val activity: Activity, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        1 -> activity.callingActivity != null
        else -> false
    }
}
