package editor.error

/**
 * S3 download failure carrying an integer code and the underlying cause.
 */
class S3DownloadOperationException(code: Int, cause: Throwable) : CodedException(code, cause)
