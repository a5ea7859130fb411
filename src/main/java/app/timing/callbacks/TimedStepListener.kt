package app.timing.callbacks

import app.model.AiPortraitModel

/**
 * Reports one step as an index out of a total count, with a time in milliseconds.
 */
interface TimedStepListener {
    fun onStep(index: Int, total: Int, timeMillis: Long)

    /** A portrait finished. */
    fun onPortraitSuccess(textModel: AiPortraitModel)

    /** A portrait changed while being made. */
    fun onPortraitUpdate(textModel: AiPortraitModel)

    /** All portraits of the run are done. */
    fun onPortraitComplete(model: AiPortraitModel)

    fun onError(code: Int, e: Throwable?)

    fun showMessage(msg: String, success: Boolean)

    fun onException(s: String, stackTrace: String)

    fun onTimeLog(s: String, timeLog: String)
}
