package app.net2

sealed class ApiResult<out T> {
    /**
     * Success wraps whatever the caller's parser produced.
     */
    data class Success<out T>(val data: T) : ApiResult<T>() { val value: T get() = data }
    /**
     * Defaults of -1 and "" mark failures that have no server code or message.
     */
    data class Failure(val code: Int = -1, val message: String = "") : ApiResult<Nothing>() {
        /** Message first, as the credit requests pass it. */
        constructor(message: String, code: Int) : this(code, message)
    }
}
