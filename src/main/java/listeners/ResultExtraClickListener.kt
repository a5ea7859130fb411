package listeners

import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.view.View

/** The debug result page's 3x tab (0: the beautify result), smile style (1) and feedback button (2). */
class ResultExtraClickListener(private val activity: DebugNewResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> { activity.currentMode = 2134523; activity.updateTabSelection() }
            1 -> activity.updateModeUi(8313227)
            else -> FeedbackActivity.startMeWithDefaults(activity, 4, 0)
        }
    }
}
