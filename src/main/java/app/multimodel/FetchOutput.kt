package app.multimodel

/** The server's answer to a multi-task request: the id to poll the result with. */
data class FetchOutput(val requestId: String)
