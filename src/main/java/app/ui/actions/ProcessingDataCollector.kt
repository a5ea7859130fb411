package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects the processing task states while the activity is at least started.
 */
internal suspend fun ResultCShowActivity.collectProcessingData() {
    // Collection stops below STARTED and restarts from scratch each time the activity is started
    // again.
    repeatOnLifecycle(Lifecycle.State.STARTED) { collectProcessingFlow() }
}
