/*
 * Moves a task into the upload stage. It stamps the current time and logs two event pairs: a
 * decoded key with the processor's log tag, then a decoded key with a formatted elapsed-time
 * label. It then advances the processor to UPLOAD with a copy of the task that carries the scope's
 * params.
 */
package app.enhance.processor

import android.content.Context
import android.os.Parcelable
import app.enhance.TaskParams
import app.enhance.state.EnhanceState
import app.enhance.upload.EnhanceScope
import clock.MonotonicClock
import app.request.StringDecoder

class DealUploadAction<T : Parcelable>(
    private val startTime: Long,
    private val processor: MediaSingleTaskProcessor<T, *>,
    private val task: TaskParams<T>,
    private val context: Context
) : suspend (EnhanceScope) -> Unit {

    override suspend fun invoke(scope: EnhanceScope) {
        val ms = 10L
        val nowMs = System.currentTimeMillis()
        val lastTime = MonotonicClock.lastTime
        // Timestamps stay strictly increasing even when the clock does not advance
        val now = if (nowMs > lastTime) nowMs else lastTime + 1
        MonotonicClock.lastTime = now
        // Elapsed milliseconds become whole seconds and are then divided by ms, with integer
        // division each time; for example, 25,400 ms elapsed gives 25, then 2.
        val labelValue = ((now - startTime) / 1000) / ms
        val argsLeft = arrayOfNulls<String>(2)
        argsLeft[0] = StringDecoder.decode("O3I-Yz9zPF8ccBxvCWRqZRZk", "r4MrRpsz")
        argsLeft[1] = processor.logTag
        processor.logEvents(*argsLeft)
        val argsRight = arrayOfNulls<String>(2)
        argsRight[0] = StringDecoder.decode("B3IgYzRzBF8mcFxvB2QPZQdk", "HzwOQw4E")
        argsRight[1] = processor.formatCountLabel(labelValue)
        processor.logEvents(*argsRight)
        val taskCopy = task.copy(params = scope.params)
        processor.toNextState(context, EnhanceState.EnhanceStage.UPLOAD, taskCopy)
    }
}
