/*
 * Bundles four unrelated zero-argument actions into one function object: kind picks the action,
 * and target is cast to the class that action needs, so a target of the wrong type for its kind
 * throws ClassCastException.
 */
package app.avatar2

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.cache.FiltersConfigProvider
import java.io.File

class ActivityLambda(val target: Any, val kind: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> {
                val i = AvatarProcessActivity.DEFAULT_FROM
                (target as AvatarProcessActivity).intent.getIntExtra("bki_ss", 0)
            }
            1 -> {
                // Returns the image_cache folder under the app cache dir, creating it (with
                // parents) first if missing.
                val file = File((target as FiltersConfigProvider).context.cacheDir, "image_cache")
                if (!file.exists()) {
                    file.mkdirs()
                }
                file
            }
            2 -> {
                val y0 = BrareLorActivity.DEFAULT_FLAG
                (target as BrareLorActivity).generateContainer as LinearLayoutCompat
            }
            else -> {
                val i4 = AiVideoSelectTwoFaceActivity.defaultIndex
                // Every kind other than 0, 1 and 2 lands here: it logs the tips click, opens face
                // dialog 2 and returns Unit.
                EventLogger.logEvent("video", "a_video_choose_tips_click", AnalyticsLogger.debugEnabled)
                (target as AiVideoSelectTwoFaceActivity).showFaceDialog(2)
                Unit
            }
        }
    }
}
