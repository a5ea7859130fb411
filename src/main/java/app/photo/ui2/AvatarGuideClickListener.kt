/*
 * Handles a click on the avatar guide: when the fragment has a source tag it logs a tag-specific
 * click event and an overall one, then opens SelectActivity with a source code.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.EventLogger
import app.queue.AvatarFragment
import app.avatar.repo.AnalyticsLogger

class AvatarGuideClickListener(
    val fragment: AvatarGuideFragment,
    val activity: FragmentActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val tag = fragment.sourceTag
        if (tag.isNotEmpty()) {
            EventLogger.logEvent(
                "avatar",
                "a_avatar_guide_click_" + tag,
                AnalyticsLogger.isDebug
            )
            EventLogger.logEvent("avatar", "a_avatar_guide_click_all", AnalyticsLogger.isDebug)
        }
        // A parent sourceFrom of 102 gives 100; any other value, a null value or a parent that is
        // not an AvatarFragment gives 200.
        val sourceCode =
            (fragment.parentFragment as? AvatarFragment)?.sourceFrom?.let { if (it == 102) 100 else 200 }
                ?: 200
        SelectActivity.start(activity, sourceCode)
    }
}
