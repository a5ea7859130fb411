package app.timing.callbacks

import app.model.CropStateManager

/**
 * Reports progress as an index out of a total count, with a time in milliseconds.
 */
interface TimedProgressListener {
    fun onProgress(index: Int, total: Int, timeMillis: Long)

    /** The model is ready to be processed. */
    fun onModelReady(model: CropStateManager)

    fun onModelProgress(model: CropStateManager, progress: Int)

    /** The model was processed. */
    fun onSuccess(model: CropStateManager)

    fun onError(code: Int, e: Throwable?)

    fun showMessage(msg: String)

    fun onException(msg: String, s: String)

    fun onTimeLog(msg: String, s: String)
}
