package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhancer.EnhancerCallback
import app.model.AiPortraitModel
import app.model.CropStateManager
import app.model.EnhanceTask

/**
 * Hands a portrait or filter run's callbacks to the processing screen: progress steps drive its
 * progress bar, intermediate models are stored on it, finished ones open its success path.
 */
class ScreenProcessListener(private val screen: NewProcessActivity) : AiVideoParamsHelper {
    override fun onProgress(step: Int, total: Int, time: Long) = screen.onEnhancerProgress(step, total, time)

    // A portrait made mid-run is stored; the run's last portrait is its result.
    override fun onPortraitReady(model: AiPortraitModel) = screen.onAiPortraitUpdated(model)

    override fun onPortraitComplete(model: AiPortraitModel) = screen.onAiPortraitSuccess(model)

    override fun onModelReady(model: CropStateManager) = screen.onFilterUpdated(model.filterModel)

    override fun onModelProgress(model: CropStateManager, progress: Int) = screen.onFilterUpdated(model.filterModel)

    override fun onModelSuccess(model: CropStateManager) = screen.onFilterSuccess(model.filterModel)

    override fun onError(code: Int, e: Throwable?) = screen.onProcessError(code, e)

    override fun showMessage(msg: String, success: Boolean) = screen.logProcess(msg, success)

    override fun onException(msg: String, stackTrace: String) = screen.logException(msg, stackTrace)

    override fun onTimeLog(msg: String, timeLog: String) = screen.logTime(msg, timeLog)
}

/** Hands an enhance run's steps to the processing screen. */
class ScreenEnhancerCallback(private val screen: NewProcessActivity) : EnhancerCallback {
    override fun onStart(task: EnhanceTask) {
        screen.enhancerModel = task
    }

    override fun onProgressStep(start: Int, end: Int, durationMs: Long) = screen.onEnhancerProgress(start, end, durationMs)

    override fun onMessage(text: String, highlight: Boolean) = screen.logProcess(text, highlight)

    override fun onResult(task: EnhanceTask) = screen.onEnhancerSuccess(task)

    override fun onError(code: Int, e: Throwable) = screen.onProcessError(code, e)
}
