/*
 * Runs for each latest map that collectProcessingFlow receives.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.view.ProgressAnimator
import ads.model.Status
import android.util.Log
import log.LogLevelPrinter

/**
 * Finds the state of the task being shown and restarts the progress
 * animation only when that state has changed.
 */
internal fun ResultCShowActivity.collectTaskStates(taskStates: Map<*, Status>) {
    if (LogLevelPrinter.enabled) {
        LogLevelPrinter.printChunked(Log.ERROR, "result_c_process_tag", "collectLatest taskStates states = $taskStates")
    }

    val progress = enhanceProgress
    // Returns early, changing nothing, when enhanceProgress is null or no code matches its mode.
    // With mode 2 and codes [1, 2], the second status is used.
    val match = taskStates.values.firstOrNull { progress != null && it.code == progress.mode }
        ?: return

    if (LogLevelPrinter.enabled) {
        LogLevelPrinter.printChunked(Log.ERROR, "result_c_process_tag", "collectLatest taskStates progress = $match")
    }

    // An unchanged state returns here, so repeated maps do not restart the animation. A new state
    // is stored before animating.
    if (match.state == progress?.state) return
    progress?.state = match.state

    val animator = compareAnimator
    // Restarts from the match's start toward its end, offset by its elapsed value.
    ProgressAnimator.animateFromStart(animator, match.start, match.end, match.elapsed)
}
