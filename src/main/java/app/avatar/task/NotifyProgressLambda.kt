/*
 * Publishes a style-list result and the current progress to each registered result listener.
 */
package app.avatar.task

import app.facestyle.FaceStyleProcessingHelper
import app.model2.AvatarStyleListResultModel
import kotlin.jvm.internal.Ref

private class NotifyProgressLambda(
    private val processor: FaceStyleProcessor,
    private val pair: Pair<String, AvatarStyleListResultModel>,
    private val progressRef: Ref.IntRef,
) {
    operator fun invoke() {
        // Progress is read from the shared IntRef at call time, not at construction, so later
        // updates to the ref are seen.
        val value = progressRef.element
        val avatarStyleListResultModel = pair.second
        // pendingResult is set before any listener runs, so it already holds this model during
        // each callback.
        FaceStyleProcessingHelper.pendingResult = avatarStyleListResultModel
        FaceStyleProcessingHelper.resultListeners.forEach {
            it.onResultReady(avatarStyleListResultModel, value)
        }
    }
}
