/*
 * Turns processor state changes into progress-bar steps and passes request updates, events and
 * errors on to a ProgressListener. Each state maps to a percentage range and a duration; for
 * example, waiting animates from 15 to 75 over 8000 ms. lastProgress holds the last model id seen,
 * so the idle and fetching steps fire only once per request.
 */
package brarelor.process

class BrareLorProgressHandler(
    private val processor: BrareLorProcessor,
    private val listener: ProgressListener
) : BrareLorProcessor.Listener {
    interface ProgressListener {
        fun onProgressStep(from: Int, to: Int, durationMs: Long)
        fun onEvent2(action: String, event: String)
        fun onResultReady(model: BrareLorProcessModel)
        fun onFailed(t: Throwable)
        fun onModelUpdated(model: BrareLorProcessModel) {}
    }

    /**
     * Starts at -1, so the first model id seen triggers the idle step unless that id is itself -1.
     */
    private var lastProgress: Int = -1

    override fun onStateChanged(state: ProcessState, model: BrareLorProcessModel) {
        when (state) {
            ProcessState.STATE_IDLE -> {
                if (model.id != lastProgress) {
                    lastProgress = model.id
                    listener.onProgressStep(0, 5, 1000)
                }
            }
            ProcessState.STATE_SUBMITTING -> {
                listener.onProgressStep(5, 15, 3500)
            }
            // Waiting records the id but sends its step on every call. Fetching sends the same 15
            // to 75 step only when neither idle nor waiting has already recorded this id.
            ProcessState.STATE_WAITING -> {
                if (model.id != lastProgress) {
                    lastProgress = model.id
                }
                listener.onProgressStep(15, 75, 8000)
            }
            ProcessState.STATE_FETCHING -> {
                if (model.id != lastProgress) {
                    lastProgress = model.id
                    listener.onProgressStep(15, 75, 8000)
                }
            }
            ProcessState.STATE_DOWNLOADING -> {
                listener.onProgressStep(75, 98, 4000)
            }
            ProcessState.STATE_COMPLETED -> {
                listener.onResultReady(model)
            }
            else -> {}
        }
    }

    override fun onRequestChanged(model: BrareLorProcessModel) {
        listener.onModelUpdated(model)
    }

    /**
     * Every processor event is tagged with the fixed action "brarelor".
     */
    override fun onEvent(event: String) {
        listener.onEvent2("brarelor", event)
    }

    override fun onError(throwable: Throwable) {
        listener.onFailed(throwable)
    }
}
