package brarelor

import app.analytics.EventLogger
import brarelor.process.BrareLorProcessModel
import brarelor.process.BrareLorProcessor
import brarelor.process.BrareLorProgressHandler
import brarelor.process.ProcessState

/**
 * The process screen's view of an AI-editor run: registered on [processor], it tells the screen
 * when a run starts, each update of its request, the progress of each step (the slices
 * [BrareLorProgressHandler] gives the steps), its result and its error, and sends the processor's
 * events to analytics.
 */
class BrareLorCallback(val processor: BrareLorProcessor, private val listener: Listener) : BrareLorProcessor.Listener {

    interface Listener {
        fun onBrareLorStart()
        fun onBrareLorUpdate(model: BrareLorProcessModel)
        fun onBrareLorSuccess(model: BrareLorProcessModel)
        fun onBrareLorError(e: Throwable?)
        /** A step animates the bar from [progress] to [target] percent over [duration] ms. */
        fun onEnhancerProgress(progress: Int, target: Int, duration: Long)
    }

    private val steps = BrareLorProgressHandler(processor, object : BrareLorProgressHandler.ProgressListener {
        override fun onProgressStep(from: Int, to: Int, durationMs: Long) = listener.onEnhancerProgress(from, to, durationMs)
        override fun onEvent2(action: String, event: String) {
            EventLogger.logEvent(action, event)
        }
        override fun onResultReady(model: BrareLorProcessModel) = listener.onBrareLorSuccess(model)
        override fun onFailed(t: Throwable) = listener.onBrareLorError(t)
        override fun onModelUpdated(model: BrareLorProcessModel) = listener.onBrareLorUpdate(model)
    })

    /** Id of the request the screen was last told about; a new id is a new run. */
    private var currentId = -1

    override fun onStateChanged(state: ProcessState, request: BrareLorProcessModel) {
        if (request.id != currentId) {
            currentId = request.id
            listener.onBrareLorStart()
        }
        steps.onStateChanged(state, request)
    }

    override fun onRequestChanged(request: BrareLorProcessModel) = steps.onRequestChanged(request)

    override fun onEvent(name: String) = steps.onEvent(name)

    override fun onError(throwable: Throwable) = steps.onError(throwable)
}
