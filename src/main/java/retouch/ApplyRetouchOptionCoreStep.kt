/*
 * Inside renderMutex, this either discards the current history step or commits a step carrying the
 * auto result's bitmap. Nothing happens when enabled is 0 or stepParam is null.
 */
package retouch

import kotlinx.coroutines.sync.withLock

internal suspend fun RetouchManager.applyRetouchOptionCoreStep(
    startTime: Long,
    enabled: Int,
    stepParam: edit.EditHistory.Entry?,
    optionMap: Map<Int, Map<Int, Int>>,
    index: Int,
    sourceKeyArg: String,
    targetKeyArg: String,
    option: RetouchManager.TaskResult.AutoResult
) {
    renderMutex.withLock {
        if (enabled != 0 && stepParam != null) {
            // With ignoreFace, every map in optionMap must be all zero; otherwise only
            // optionMap[index] is checked, and a missing entry counts as not all zero.
            val isAllOptionsEnabled = if (renderOptions.ignoreFace) {
                optionMap.all { RetouchManager.isAllZero(it.value) }
            } else {
                optionMap[index]?.let { RetouchManager.isAllZero(it) } ?: false
            }

            if (isAllOptionsEnabled) {
                val step = history.current()
                // Discards only a step whose step equals stepIndex.
                if (step == null || step.step != stepIndex) {
                    return@withLock
                }
                history.discardCurrent()
                history.notifyChanged()
            } else {
                commitStep(enabled, index, sourceKeyArg, targetKeyArg, stepParam, option.bitmap)
            }
        }
    }
}
