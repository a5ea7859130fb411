package app.enhance.request

/** The outcome of one processor step: its data, or the error that stopped it. */
data class RequestResult<T>(val error: Throwable?, val data: T?)
