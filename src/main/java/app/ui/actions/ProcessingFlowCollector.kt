package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest task states from the view model, if there is one.
 */
internal suspend fun ResultCShowActivity.collectProcessingFlow() {
    // With no view model or no task flow, this returns at once without collecting; `collectLatest`
    // cancels work for an older map when a newer one arrives.
    viewModel?.activeTasks?.asStateFlow()?.collectLatest { taskStates ->
        collectTaskStates(taskStates)
    }
}
