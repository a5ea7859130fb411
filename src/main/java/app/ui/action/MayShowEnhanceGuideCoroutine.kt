/*
 * Waits three seconds, shows the hint view, records in preferences that the guide was seen, then
 * hides the hint three seconds later.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import android.view.View
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.delay

class MayShowEnhanceGuideCoroutine(private val activity: AiVideoResultBActivity) {
    suspend fun run() {
        delay(3000L)
        activity.hintView?.setVisibility(View.VISIBLE)
        val repo = PhotoPrefRepository.providerInstance.getInstance(activity)
        // Both flags are written before the second delay, so they stay recorded even if the
        // coroutine is cancelled while the hint is visible.
        repo.exportDone = true
        PreferenceKeys.putBoolean(PreferenceKeys.factory.getPrefs(repo.context), "pb_hsvreg", true)
        delay(3000L)
        activity.hintView?.setVisibility(View.GONE)
    }
}
