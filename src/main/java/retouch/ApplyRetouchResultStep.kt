package retouch

import app.cache.RetouchOption

internal suspend fun RetouchManager.applyRetouchResultStep(
    index: Int,
    steps: List<RetouchOption>,
    mode: Int
): AutoResult {
    // Marks this face as finished before the adjustments are applied.
    updateFaceId(faceId = index, isFinish = true)
    applyAdjustments(steps)
    // Only mode 1 returns a rendered result bitmap; every other mode returns an AutoResult holding
    // null.
    return when (mode) {
        1 -> {
            AutoResult(
                bitmap2 = getRenderHelper()
                    .getResultBitmap(false)
            )
        }

        else -> AutoResult(null)
    }

}
