package app.callback

import app.model.ClmRecord

/** Receives the steps of one colorize task on the main thread (progress, labels, result, errors). */
interface ColorizeCallback {
    fun onStart(record: ClmRecord)
    fun setProgress(start: Int, end: Int, durationMs: Long)
    fun showMessage(text: String, highlight: Boolean)
    fun setLabel(label: String, value: String)
    fun onFinish(text: String, highlight: Boolean)
    fun onComplete(record: ClmRecord)
    fun onError(code: Int, e: Throwable)
    fun onProgress(start: Int, end: Int, durationMs: Long) = setProgress(start, end, durationMs)
    fun onMessage(label: String, value: String) = setLabel(label, value)
    fun onRecord(record: ClmRecord) = onStart(record)
    fun onModelChecked(record: ClmRecord) = onComplete(record)
}
