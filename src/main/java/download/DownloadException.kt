package download

/** Why a file could not be fetched: the run was cancelled, or the transfer failed. */
sealed class DownloadException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    /** The coroutine doing the download was cancelled. */
    class Canceled(cause: Throwable? = null) : DownloadException("download canceled", cause)

    /** The server answered with [code] (or 0 when no answer came) or the file could not be written. */
    class Failed(val code: Int, message: String, cause: Throwable? = null) : DownloadException(message, cause)
}
