package app.upload

import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel

/**
 * What one AI video stage (upload, submit, query, download) returns: status 1 is success, 0 (query
 * only) is "not ready yet", anything else a failure described by [aiVideoErrorStatus].
 */
data class TaskResult(
    val status: Int,
    val record: AiVideoProcessModel,
    val aiVideoErrorStatus: AiVideoErrorStatus?
) {
    /** The record as the stage left it, under the name the processing helper reads. */
    val data: AiVideoProcessModel get() = record

    val error: AiVideoErrorStatus? get() = aiVideoErrorStatus
}
