/*
 * Declares what a processing run reports to its screen: numeric progress, success and update
 * results for beautify, AI portrait and filter models, errors, and several kinds of log messages.
 */
package process

import app.model.AiPortraitModel
import app.model.BeautifyModel
import app.model.FilterModel

/** Progress, results and logs of a processing run, reported to its screen. */
interface ProcessCallback {
    /**
     * Carries a progress value, its target and a duration.
     */
    fun onEnhancerProgress(progress: Int, target: Int, duration: Long)
    fun onBeautifySuccess(beautifyModel: BeautifyModel)
    fun onBeautifyUpdated(beautifyModel: BeautifyModel)
    fun onAiPortraitSuccess(aiPortraitModel: AiPortraitModel)
    fun onAiPortraitUpdated(aiPortraitModel: AiPortraitModel)
    fun onFilterSuccess(model: FilterModel)
    fun onFilterUpdated(model: FilterModel)
    /**
     * The throwable may be null.
     */
    fun onProcessError(errorCode: Int, e: Throwable?)
    fun logProcess(msg: String, withName: Boolean)
    fun logException(msg: String, exceptionLog: String)
    fun logEvent(action: String, event: String)
    fun logTime(msg: String, timeLog: String)
}
