package log

/** Writes a process-error message to the app's beta log (NewPreviewActivity.showProcessError). */
object LogRecorder {
    @JvmStatic
    fun record(message: String) = Logger.logBeta(message)
}
