package editor.error

/**
 * Report sending failure carrying an integer code and the underlying cause.
 */
class ReportException(code: Int, cause: Throwable) : CodedException(code, cause)
