package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.TaskParams
import state.EnhanceState.EnhanceStage

/**
 * The single-task enhance processor under the name its step actions use: FilterResultProcessor,
 * with those actions' names for its run data, stage, state notice and stage dispatch.
 */
typealias MediaSingleTaskProcessor<P, R> = FilterResultProcessor<P, R>

/** The run's current task data (the processor's currentParams). */
var <P : Parcelable> FilterResultProcessor<P, *>.lastData: TaskParams<P>?
    get() = currentParams
    set(value) {
        currentParams = value
    }

/** The run's current stage (the processor's currentStage). */
var FilterResultProcessor<*, *>.state: EnhanceStage
    get() = currentStage
    set(value) {
        currentStage = value
    }

/** Tells the listeners about stage with the current task data. */
fun FilterResultProcessor<*, *>.notifyState(stage: EnhanceStage) = onRefreshState(stage)

/** Runs the step that belongs to the current stage. */
suspend fun <P : Parcelable> FilterResultProcessor<P, *>.dispatchByState(context: Context, params: TaskParams<P>) =
    startProcessing(context, params)

/** Fails the run with error: logs it, moves to FAILED and tells the listeners. */
suspend fun FilterResultProcessor<*, *>.handleEnhanceError(error: Throwable) = onLoadFailure(error)
