package app.timing.callbacks

/**
 * Reports progress as an index out of a total count, with a time in milliseconds.
 */
interface TimedProgressListener {
    fun onProgress(index: Int, total: Int, timeMillis: Long)
}
