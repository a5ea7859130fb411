package restoreevents

import app.analytics.EventLogger
import app.enhance.ProcessParams
import app.enhance.request.EnhanceRequest
import state.EnhanceState

/**
 * The process screen's view of a restore run (media.loader.MediaLoader on restore params):
 * registered on the loader, it tells the screen when a run starts copying its photo, each later
 * stage until the result is downloaded, the finished run, and its error; the loader's analytics
 * events are logged as they come.
 */
class RestoreEventObserver(private val callback: Callback) :
    EnhanceState.Listener<ProcessParams<EnhanceRequest.RestoreParams>> {

    interface Callback {
        fun onRestoreStart()
        fun onRestoreProgress(model: ProcessParams<*>)
        fun onRestoreSuccess(model: ProcessParams<EnhanceRequest.RestoreParams>)
        fun onRestoreError(error: Throwable)
    }

    override fun onStateChanged(stage: EnhanceState.EnhanceStage, data: ProcessParams<EnhanceRequest.RestoreParams>) {
        when (stage) {
            EnhanceState.EnhanceStage.COPYING -> callback.onRestoreStart()
            EnhanceState.EnhanceStage.COMPLETED -> callback.onRestoreSuccess(data)
            // A failed run is reported through onError, which follows this stage.
            EnhanceState.EnhanceStage.FAILED -> {}
            else -> callback.onRestoreProgress(data)
        }
    }

    override fun onError(error: Throwable) = callback.onRestoreError(error)

    override fun onEvent(tag: String, detail: String) {
        EventLogger.logEvent(tag, detail)
    }
}
