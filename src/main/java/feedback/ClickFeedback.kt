package feedback

import android.app.Activity
import android.view.HapticFeedbackConstants

/** The light haptic tick NewPreviewActivity gives when its primary button is pressed. */
object ClickFeedback {
    @JvmStatic
    fun perform(activity: Activity) {
        activity.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
