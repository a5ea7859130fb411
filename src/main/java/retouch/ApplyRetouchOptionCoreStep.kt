package retouch

import kotlinx.coroutines.sync.withLock

internal suspend fun RetouchManager.applyRetouchOptionCoreStep(
    startTime: Long,
    enabled: Int,
    stepParam: SnapshotStep?,
    optionMap: Map<Int, Map<Int, Int>>,
    index: Int,
    sourceKeyArg: String,
    targetKeyArg: String,
    option: AutoResult
) {
    // The whole check-and-edit runs under editMutex, so peeking and popping the top step cannot
    // interleave with another edit.
    editMutex.withLock {
        if (enabled != 0 && stepParam != null) {
            // Mode 1 requires every entry in optionMap to be fully enabled; other modes check only
            // the entry at index, and a missing entry counts as not enabled.
            val isAllOptionsEnabled = if (renderOptions.mode == 1) {
                optionMap.all { allOptionsEnabled(it.value) }
            } else {
                optionMap[index]?.let { allOptionsEnabled(it) } ?: false
            }

            if (isAllOptionsEnabled) {
                val step = editRepository.peekStep()
                // Only pop when the top step belongs to this session's stepIndex; otherwise the
                // history is left untouched.
                if (step == null || step.id != stepIndex) {
                    return@withLock
                }
                editRepository.popStep()
                editRepository.updateFlows()
            } else {
                dealStep(enabled, index, sourceKeyArg, targetKeyArg, stepParam, option.bitmap2)
            }
        }
    }
}
