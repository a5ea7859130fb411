/*
 * Updates the face id for index and processes the option steps, then returns an AutoResult that
 * holds the render helper's result bitmap only when mode is 1, otherwise a null bitmap.
 */
package retouch

import edit.BeautyOption as RetouchOption

internal suspend fun RetouchManager.applyRetouchResultStep(
    index: Int,
    steps: List<RetouchOption>,
    mode: Int
): RetouchManager.TaskResult.AutoResult {
    updateFaceId(index, true)
    processOptions(steps)
    return when (mode) {
        1 -> {
            RetouchManager.TaskResult.AutoResult(
                bitmap = renderHelper
                    .getResultBitmap(false)
            )
        }

        else -> RetouchManager.TaskResult.AutoResult(null)
    }

}
