/*
 * Collects the view model's finishedTasks, passing each emitted map to a ProcessingDataCollector.
 * It returns at once when the activity has no view model.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.Continuation

class ProcessingDataCollectCoroutine(
    val activity: ResultCShowActivity,
    completion: Continuation<in ProcessingDataCollectCoroutine>?
)  {
    suspend fun run() {
        val viewModel = activity.viewModel ?: return
        // Collecting a StateFlow never completes, so this suspends until the enclosing lifecycle
        // scope cancels it.
        viewModel.finishedTasks.asStateFlow().collect(ProcessingDataCollector(activity))
    }
}
