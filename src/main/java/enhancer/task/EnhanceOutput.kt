package enhancer.task

/** The server's answer to an enhance request: the id of the task it queued, polled for the result afterwards. */
data class EnhanceOutput(val taskId: String)
