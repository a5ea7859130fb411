/*
 * Runs one deferred action chosen by kind. Kind 0 reports a face-page show event for a
 * FaceFragment, which FaceFragment.onResume posts 500 ms after resume; kinds 1, 2 and any other
 * value cast target to a different type and call it.
 */
package app.photo.ui2

import androidx.media3.ui.b_2
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.applovin.impl.m3_2
import com.my.target.j3_2

class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as FaceFragment
                if (fragment.isPageVisible) {
                    val bundle = fragment.arguments
                    // A "from" of 105, for example, gives "facetry". An unknown or missing "from"
                    // gives null, and then nothing is logged.
                    val contentType = when (bundle?.getInt("from")) {
                        701 -> "result"
                        105 -> "facetry"
                        104 -> "facetab"
                        else -> null
                    }
                    val now = System.currentTimeMillis()
                    // Reports at most once per 1000 ms, and lastShowTime only advances when both
                    // events are sent.
                    if (contentType != null && now - fragment.lastShowTime >= 1000L) {
                        EventLogger.logEvent("face", "a_face_show_" + contentType, AnalyticsLogger.NONE)
                        EventLogger.logEvent("face", "a_face_show_all", AnalyticsLogger.NONE)
                        fragment.lastShowTime = now
                    }
                }
            }

            1 -> m3_2.d(target as m3_2)
            2 -> (target as j3_2).a()
            else -> (target as b_2).f(false)
        }
    }
}
