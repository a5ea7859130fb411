/*
 * While the activity is at least STARTED, runs a ProcessingDataCollectCoroutine. repeatOnLifecycle
 * cancels that collection when the activity stops and starts a new one on the next start.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation

class CollectProcessingDataCoroutine(
    val activity: ResultCShowActivity,
    completion: Continuation<in CollectProcessingDataCoroutine>?
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ProcessingDataCollectCoroutine(activity, null).run()
        }
    }
}
