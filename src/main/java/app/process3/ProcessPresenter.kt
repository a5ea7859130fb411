/*
 * Relays a media loader's callbacks to a view. Events and errors pass straight through, and model
 * changes go to showModel. On each stage change the presenter first updates the model, then maps
 * the stage to a progress range or to the finish.
 */
package app.process3

import state.EnhanceState
import android.os.Parcelable
import media.loader.MediaLoader
import app.enhance.ProcessParams as MediaModel

class ProcessPresenter<P : Parcelable> : EnhanceState.StateListener<MediaModel<P>> {
    /**
     * Holds the mode seen at stage 1; a starting value of -1 means any other first mode starts the
     * bar.
     */
    private var lastStep = -1

    constructor(
        process: MediaLoader<P, Any>,
        listener: ProcessView<P>
    ) {
        this.process = process
        this.listener = listener
    }

    override fun onEvent(action: String, event: String) {
        listener.onEvent(action, event)
    }

    fun onModel(model: Any) {
        val m = model as MediaModel<P>
        listener.showModel(m)
    }

    fun onState(state: EnhanceState.EnhanceStage, model: Any) {
        val m = model as MediaModel<P>
        listener.updateModel(m)
        // Stages are matched by their declaration order
        when (state.ordinal) {
            // The 0 to 5 step runs only when the mode changes, so a repeated stage 1 event with
            // the same mode only hides the progress.
            1 -> {
                listener.hideProgress()
                if (m.mode != lastStep) {
                    lastStep = m.mode
                    listener.onProgressStep(0, 5, 1000L)
                }
            }
            // The ranges continue from 5 to 15 over 3.5 seconds, 15 to 75 over 8 seconds and 75 to
            // 98 over 4 seconds; for ordinals 0 and 4 only the model is updated.
            2 -> listener.onProgressStep(5, 15, 1000L * 3 + 500)
            3 -> listener.onProgressStep(15, 75, 1000L * 8)
            5 -> listener.onProgressStep(75, 98, 1000L * 4)
            6 -> listener.showFinished(m)
        }
    }

    override fun onError(error: Throwable) {
        listener.showError(error)
    }

    // The loader's listener calls, handed to the handlers above.
    override fun onModelChanged(model: MediaModel<P>) = onModel(model)

    override fun onStateChanged(stage: EnhanceState.EnhanceStage, data: MediaModel<P>) =
        onState(stage, data)

    override fun onProcessEvent(action: String, event: String) = onEvent(action, event)

    val process: MediaLoader<P, Any>

    /** The run this presenter listens to; teardown detaches the presenter from it. */
    val host: MediaLoader<P, Any> get() = process
    private val listener: ProcessView<P>

    /**
     * Only showModel has a default body, and it is empty.
     */
    interface ProcessView<P : Parcelable> {
        fun hideProgress()

        fun showModel(model: MediaModel<P>) {}
        fun updateModel(model: MediaModel<*>)
        fun onProgressStep(fromPercent: Int, toPercent: Int, duration: Long)
        fun showError(error: Throwable)
        fun showFinished(model: MediaModel<P>)

        fun onEvent(action: String, event: String)
    }
}
