package ads.model

import app.multimodel.Marker

/**
 * What a task flow has saved of its run so far, so that a restart skips the steps already passed:
 * the input file's [name] and local path ([label]), the uploaded file's remote id ([hint]), the
 * server's request id ([response]), and the result items with the processed task id ([revision])
 * that the server's loop returned. [kind] is the step the run goes on with.
 */
data class Config(
    val name: String,
    val label: String,
    val hint: String? = null,
    val response: String? = null,
    val items: List<Marker>? = null,
    val revision: Int = 0,
) {
    /** The first step not yet passed: each saved value stands for one finished step. */
    val kind: Level
        get() = when {
            items != null -> Level.RESULT_DOWNLOAD
            response != null -> Level.LOOP
            hint != null -> Level.REQUEST
            else -> Level.UPLOAD
        }
}
