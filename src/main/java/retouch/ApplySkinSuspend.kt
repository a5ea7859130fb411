package retouch

import beautify.params.SkinBeautifyProcessParams

internal class ApplySkinSuspend(
    private val retouchManager: RetouchManager,
    private val skinType: Int,
    private val skinColorFilterValue: Int
) {

    suspend fun invokeSuspend(): Any {
        val helper = retouchManager.previewHelper
        // Each call takes the next counter value, so every skin request gets its own increasing
        // sequence number.
        val taskSeq = retouchManager.taskIdCounter.getAndIncrement()
        helper.process(
            SkinBeautifyProcessParams(
                skinType = skinType,
                skinColorFilterValue = skinColorFilterValue,
                taskSeq = taskSeq
            )
        )
        return RetouchManager.Result.SkinResult(null)
    }
}
