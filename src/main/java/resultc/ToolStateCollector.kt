package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui.actions.collectTaskStates
import kotlinx.coroutines.CoroutineScope

/** While the page is started: the running tasks' states drive the progress shown for the tool being processed. */
class ToolStateCollector(private val activity: ResultCShowActivity, private val continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val viewModel = activity.viewModel ?: return@repeatOnLifecycle
            viewModel.activeTasks.collect { activity.collectTaskStates(it) }
        }
    }
}
