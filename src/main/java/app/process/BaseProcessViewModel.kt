/*
 * Keeps two StateFlow maps of task Status by name, fed from a processor's stateFlow through
 * TaskEmitter. Construction starts that collection in viewModelScope, which also creates the lazy
 * processor. Clearing the view model cancels all processor tasks. removeTask drops a name from
 * both maps, then from the processor.
 */
package app.process

import ads.model.Status
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.timing.TimeCalc
import taskflow.MultiTaskProcessor as ProcessRegistry
import app.ui.action.ProcessorInitializer
import app.request.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import log.LogLevelPrinter

abstract class BaseProcessViewModel : ViewModel() {

    companion object {
        val TAG = StringDecoder.decode("BnU9dDNQPW8KZQNzPmlQdzVvHmVs", "g4FOTxVT")
    }

    val initialState: TimeCalc = TimeCalc.DEFAULT

    /**
     * Built on first access, which the init coroutine below makes when it starts collecting.
     */
    val processor: ProcessRegistry by lazy(ProcessorInitializer(this, 2))
    val activeTasks: MutableStateFlow<Map<String, Status>> = MutableStateFlow(emptyMap())
    val finishedTasks: MutableStateFlow<Map<String, Status>> = MutableStateFlow(emptyMap())

    init {
        viewModelScope.launch {
            processor.stateFlow.collect(TaskEmitter(this@BaseProcessViewModel))
        }
    }

    override fun onCleared() {
        processor.cancelAll()
    }

    fun removeTask(taskId: String, log: Boolean) {
        // Logs only when LogLevelPrinter is enabled, at level 6 under TAG, with the task id
        // appended to a decoded prefix.
        if (LogLevelPrinter.enabled) { val lt = StringDecoder.decode("BWU6bxtlA2Egawog", "oHwWmWej") + taskId; LogLevelPrinter.printChunked(6, TAG, lt) }
        var currentMap: Map<String, Status>
        // Copy, edit and compareAndSet retry until no other writer, such as TaskEmitter, changed
        // the map in between; a missing id leaves an equal map and the set still succeeds.
        do {
            currentMap = activeTasks.value
            val newMap = currentMap.toMutableMap()
            newMap.remove(taskId)
        } while (!activeTasks.compareAndSet(currentMap, newMap))

        do {
            currentMap = finishedTasks.value
            val newMap = currentMap.toMutableMap()
            newMap.remove(taskId)
        } while (!finishedTasks.compareAndSet(currentMap, newMap))
        // The processor is told last, after neither map holds the id; log is passed through.
        processor.removeTask(taskId, log)
    }
}
