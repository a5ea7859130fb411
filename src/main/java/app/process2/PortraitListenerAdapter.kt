/*
 * Maps a portrait run's TimedStepListener callbacks onto an AiVideoParamsHelper. Steps become
 * onProgress and success becomes onPortraitReady. Errors, messages, exceptions, time logs and
 * completion keep their names. The adapter holds no state of its own.
 */
package app.process2

import app.model.AiPortraitModel
import app.timing.callbacks.TimedStepListener

class PortraitListenerAdapter(private val fakeCallback: AiVideoParamsHelper) : TimedStepListener {
    override fun onStep(step: Int, total: Int, time: Long) {
        fakeCallback.onProgress(step, total, time)
    }

    override fun onPortraitSuccess(textModel: AiPortraitModel) {
        fakeCallback.onPortraitReady(textModel)
    }

    // Intermediate updates are not forwarded.
    override fun onPortraitUpdate(textModel: AiPortraitModel) {
    }

    override fun onError(code: Int, e: Throwable?) {
        fakeCallback.onError(code, e)
    }

    override fun showMessage(msg: String, success: Boolean) {
        fakeCallback.showMessage(msg, success)
    }

    override fun onException(s: String, stackTrace: String) {
        fakeCallback.onException(s, stackTrace)
    }

    override fun onTimeLog(s: String, timeLog: String) {
        fakeCallback.onTimeLog(s, timeLog)
    }

    /**
     * Completion is a separate event from onPortraitSuccess, and both reach the helper.
     */
    override fun onPortraitComplete(model: AiPortraitModel) {
        fakeCallback.onPortraitComplete(model)
    }
}
