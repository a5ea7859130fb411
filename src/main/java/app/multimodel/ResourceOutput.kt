package app.multimodel

/** The results a multi-task run downloaded, in order. */
data class ResourceOutput(val payload: List<Chunk>)
