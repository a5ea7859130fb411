/*
 * Runs collectProcessingFlow only while the activity is at least STARTED, restarting it on each
 * return to STARTED. ProcessingDataCollector passes every entry of each emitted map to a listener.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ads.model.Status
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the processing task states while the activity is at least started.
 */
internal suspend fun ResultCShowActivity.collectProcessingData() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { collectProcessingFlow() }
}

class ProcessingDataCollector(
    val activity: ResultCShowActivity
) : FlowCollector<Map<String, Status>> {
    override suspend fun emit(value: Map<String, Status>) {
        // A new listener is built for every emitted map, so nothing carries over between
        // emissions, and an empty map makes no calls.
        val listener = ResultProgressListener(activity, 0)
        value.forEach { (key, status) -> listener(key, status) }
    }
}
