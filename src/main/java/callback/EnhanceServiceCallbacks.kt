package callback

import ai.photo.enhancer.photoclear.service.EnhancerService
import android.os.Handler
import android.os.Looper
import app.enhancer.EnhancerCallback
import app.model.EnhanceTask
import state.EnhanceState.EnhanceStage

/**
 * The enhancer service's side of an enhance run: keeps the run's status and result on the service
 * and passes each change on to the client that bound it (the service's listener).
 */
open class PhotoEnhanceCallback(private val service: EnhancerService) : EnhancerCallback {
    /** Hands one change to the bound client; here at once, on the thread the run reports from. */
    protected open fun deliver(block: () -> Unit) = block()

    private fun status(status: EnhanceStage) {
        service.enhanceStatus = status
        deliver { service.listener?.onStatusChanged(status) }
    }

    // A stored record goes to the upload; once the server task has its id (code 2) it is polled.
    override fun onStart(task: EnhanceTask) = status(if (task.processCode >= 2) EnhanceStage.POLLING else EnhanceStage.UPLOADING)

    override fun onProgressStep(start: Int, end: Int, durationMs: Long) {
        val status = service.enhanceStatus?.ordinal ?: EnhancerService.INITIAL_STATE
        deliver { service.listener?.onProgress(status, end, durationMs) }
    }

    override fun onMessage(text: String, highlight: Boolean) {}

    override fun onResult(task: EnhanceTask) {
        service.enhanceResult = task
        status(EnhanceStage.COMPLETED)
        deliver { service.listener?.onEnhanced(task) }
    }

    override fun onError(code: Int, e: Throwable) {
        status(EnhanceStage.FAILED)
        deliver { service.listener?.onError(code, e) }
    }
}

/** The super-resolution run's callback; [fullModel] is the client's choice as enhanceResolution got it. */
open class ResolutionEnhanceCallback(service: EnhancerService, val fullModel: Boolean) : PhotoEnhanceCallback(service)

/** As [ResolutionEnhanceCallback], but each change reaches the client later, posted to the main thread. */
class ResolutionEnhanceAsyncCallback(service: EnhancerService, fullModel: Boolean) : ResolutionEnhanceCallback(service, fullModel) {
    override fun deliver(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
