package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.callback.ColorizeCallback
import app.model.ClmRecord

/**
 * Hands a colorize run's steps to the processing screen: the record is kept on it, progress steps
 * drive its progress bar, messages and labels go to its log, and the finished record becomes its
 * result, ending the progress the way an enhance run does.
 */
class ScreenColorizeCallback(private val screen: NewProcessActivity) : ColorizeCallback {
    override fun onStart(record: ClmRecord) {
        screen.colorizeModel = record
    }

    override fun setProgress(start: Int, end: Int, durationMs: Long) = screen.onEnhancerProgress(start, end, durationMs)

    override fun showMessage(text: String, highlight: Boolean) = screen.logProcess(text, highlight)

    override fun setLabel(label: String, value: String) = screen.logTime(label, value)

    override fun onFinish(text: String, highlight: Boolean) = screen.logProcess(text, highlight)

    override fun onComplete(record: ClmRecord) {
        screen.colorizeResult = record
        screen.inProcessFlag = false
        screen.isProcessDone = true
        screen.finishProgress()
        screen.cancelTimer()
        screen.logProcessDone()
    }

    override fun onError(code: Int, e: Throwable) = screen.onProcessError(code, e)
}
