package app.multimodel

/** What the server's loop returned once done: the processed task id ([code]) and the result items. */
data class ProcessorResult(val code: Int, val items: List<Marker>) {
    /** The processed task id under the name the task flow uses. */
    val count: Int get() = code
}
