/*
 * Waits the given number of milliseconds, then switches to the main dispatcher to reset the
 * preview activity's button views.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun hideAdsDelayCoroutine(millis: Long, activity: NewPreviewActivity) {
    delay(millis)
    withContext(Dispatchers.Main) {
        hideAdsResumeAction(activity)
    }
}
