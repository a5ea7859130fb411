/*
 * Turns the stage changes of an enhance run into an animated progress value. Each change from
 * EnhanceState is passed to the AnimationCallback first, then the ValueAnimator is retargeted from
 * the current progress to that stage's target over that stage's duration. ProgressAnimatorListener
 * reads the animated value back into progress. When the value reaches 1, it uses shouldAnimate and
 * isFinal to decide whether to reset progress and what busy state to report. Errors and process
 * events go straight through to the callback.
 */
package animation

import app.util.MathUtils
import state.EnhanceState
import state.EnhanceState.EnhanceStage
import app.enhance.TaskParams
import app.enhance.request.EnhanceRequest.HdParams as EnhanceRequestParams
import android.animation.ValueAnimator

class AnimationStateHandler constructor(
    val process: EnhanceState<TaskParams<EnhanceRequestParams>, EnhanceRequestParams>,
    val listener: AnimationCallback,
) : EnhanceState.StateListener<TaskParams<EnhanceRequestParams>> {
    /**
     * Set only for RELEASED and COMPLETED, and read when the animated value reaches 1.
     */
    var shouldAnimate = false
    /**
     * True only after COMPLETED; this is the value passed to setBusy when the bar finishes.
     */
    var isFinal = false
    /**
     * Last animated value below 1, used as the start of the next stage's animation so the bar does
     * not jump back.
     */
    var progress = 0f

    val animator: ValueAnimator = ValueAnimator()

    /** The run this handler listens to; teardown detaches the handler from it. */
    val host get() = process


    /**
     * Mode of the last STARTED model; the start value of -1 makes the first STARTED count as new.
     */
    private var lastId: Int = -1

    // target progress and animation duration for each stage
    private val stateConfig =
        MathUtils.arrayMapOf(EnhanceStage.QUEUED to (0f to 500L), EnhanceStage.STARTED to (0.1f to 1000L), EnhanceStage.PREPARING to (0.2f to 1500L),
                EnhanceStage.UPLOADING to (0.4f to 2000L), EnhanceStage.PROCESSING to (0.8f to 60000L), EnhanceStage.DOWNLOADING to (0.9f to 20000L),
                EnhanceStage.COMPLETED to (1f to 1000L))


    override fun onModelChanged(model: TaskParams<EnhanceRequestParams>) {
        //ignore
    }


    override fun onStateChanged(state: EnhanceStage, model: TaskParams<EnhanceRequestParams>) {
        // RELEASED is the only stage reported as the last update.
        val isLast = state == EnhanceStage.RELEASED
        listener.onModelUpdate(isLast, model)
        when (state) {
            EnhanceStage.RELEASED -> {
                shouldAnimate = true
                isFinal = false
            }

            EnhanceStage.COMPLETED -> {
                shouldAnimate = true
                isFinal = true
                listener.onModelReady(model)
            }

            EnhanceStage.STARTED -> {
                shouldAnimate = false
                isFinal = false
                listener.onReset()
                // A repeated STARTED for the same mode returns here with the animator untouched; a
                // new mode resets progress to 0.
                if (lastId != model.mode) {
                    lastId = model.mode
                    progress = 0f
                    animator.setFloatValues(0f, 0f)
                }else return

            }

            else -> {
                shouldAnimate = false
            }
        }
        stateConfig[state]?.run {
            // If progress is already past the new target, say 0.9 when a QUEUED target of 0
            // arrives, the run restarts from 0 instead of going backwards.
            if (progress > first.toFloat()) {
                progress = 0f
                animator.cancel()
            }
            animator.setFloatValues(progress, first.toFloat())
            animator.duration = second.toLong()
        } ?: return

        // Stops any run in progress before starting again with the values and duration set above.
        animator.cancel()
        if (animator.isRunning) {
            return
        }
        if (animator.isPaused) {
            animator.resume()
        } else {
            animator.start()
        }
    }

    override fun onProcessEvent(action: String, event: String) {
        listener.onEvent(action, event)
    }

    /**
     * Reports the failure and clears the busy state.
     */
    override fun onError(error: Throwable) {
        listener.onFailure(error)
        listener.setBusy(false)
    }

    interface AnimationCallback {

        fun onModelUpdate(isLast: Boolean,  params: TaskParams<EnhanceRequestParams>)

        fun onReset()


        fun onFailure(t: Throwable)

        fun onProgressUpdate(progress: Float)

        fun onModelReady(param: TaskParams<EnhanceRequestParams>)


        fun setBusy(pend: Boolean)

        fun onEvent(type: String, event: String)
    }
}
