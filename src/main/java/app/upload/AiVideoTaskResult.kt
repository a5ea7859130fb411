/*
 * Bundles a task status code with its processing model and an optional error status.
 */
package app.upload

import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel

data class AiVideoTaskResult(
    val taskStatus: Int,
    val resultData: AiVideoProcessModel,
    val errorStatus: AiVideoErrorStatus?,
) {
}
