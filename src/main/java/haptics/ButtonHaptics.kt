package haptics

import android.app.Activity
import feedback.ClickFeedback

/** The secondary button's name for the same haptic tick as [ClickFeedback]. */
object ButtonHaptics {
    @JvmStatic
    fun perform(activity: Activity) = ClickFeedback.perform(activity)
}
