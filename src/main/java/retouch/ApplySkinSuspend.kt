/*
 * Wraps a skin beautify request as a suspend task: each run tags the parameters with a fresh
 * request number and hands them to the preview helper.
 */
package retouch

import beautify.params.SkinBeautifyProcessParams
import kotlinx.coroutines.CoroutineScope

internal class ApplySkinSuspend(
    private val retouchManager: RetouchManager,
    private val skinType: Int,
    private val skinColorFilterValue: Int
) : suspend (CoroutineScope) -> RetouchManager.TaskResult? {

    override suspend fun invoke(scope: CoroutineScope): RetouchManager.TaskResult? = invokeSuspend()

    suspend fun invokeSuspend(): RetouchManager.TaskResult {
        val helper = retouchManager.previewHelper
        // Takes the counter's current value and advances it, so two runs in a row send seq 7 and
        // then seq 8.
        val taskSeq = retouchManager.requestId.getAndIncrement()
        helper.process(
            SkinBeautifyProcessParams(
                skinType = skinType,
                skinColorFilterValue = skinColorFilterValue,
                seq = taskSeq
            )
        )
        return RetouchManager.TaskResult.SkinResult(null)
    }
}
