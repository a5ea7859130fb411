package output

/** An uploaded input: its local [path] and the id the server stored it under ([remoteId]). */
data class ProcessorOutput(val path: String, val remoteId: String)
