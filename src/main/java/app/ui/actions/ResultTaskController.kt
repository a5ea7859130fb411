/*
 * A view model that starts, restarts and finishes processing tasks through the inherited
 * processor. startProcess maps a Kind to a numeric type and returns the id the processor assigns,
 * which is then the key used by restartTask and finishTask.
 */
package app.ui.actions

import android.content.Context
import android.util.Log
import ads.model.Placement
import ads.model.Source
import app.multitask.Kind
import app.multitask.Placement as MultitaskPlacement
import app.process.BaseProcessViewModel
import log.LogLevelPrinter

class ResultTaskController : BaseProcessViewModel() {
    /** A task's outcome has been handled: it leaves the running and finished maps. */
    fun finishTask(taskId: String, success: Boolean) = removeTask(taskId, success)

    /**
     * An unknown taskId does nothing. A known one is handed back to startTask with its stored task
     * record.
     */
    fun restartTask(context: Context, taskId: String) {
        processor.run {
            tasks[taskId]?.let {
                startTask(context, it)
            }
        }
    }

    fun startProcess(
        context: Context,
        parentDir: String,
        pathDir: String,
        filePath: String,
        processType: Kind
    ): String {
        // Kind ordinal 0 maps to 14531230 and ordinal 1 to 14631230, the same values the result
        // listener matches for face and group reporting. Any other ordinal throws
        // NoWhenBranchMatchedException.
        val type = when (processType.ordinal) {
            0 -> 14531230
            1 -> 14631230
            else -> throw NoWhenBranchMatchedException()
        }
        if (LogLevelPrinter.enabled) {
            LogLevelPrinter.printChunked(
                Log.ERROR, "NewBetaTag",
                "ResultCShowViewModel startProcess: processType=$processType, type=$type"
            )
        }
        // The returned string is the processor's id for the new task. Callers need it to restart
        // or finish that task later.
        return processor.startTask(
            context,
            Placement.Record(
                Source.Url(
                    parentDir, pathDir, filePath
                ),
                type,
                processType,
                MultitaskPlacement
            )
        )
    }
}
