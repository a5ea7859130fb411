/*
 * Applies each Status from the processor to the view model's two maps, keyed by status name. The
 * value is cast to Status, so any other type throws ClassCastException. Each map update copies,
 * edits and retries compareAndSet until no concurrent change intervenes.
 */
package app.process

import ads.model.Level
import ads.model.Status
import app.request.StringDecoder
import kotlinx.coroutines.flow.FlowCollector
import log.LogLevelPrinter

class TaskEmitter<T>(
    private val viewModel: BaseProcessViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val status = value as Status
        val tag = StringDecoder.decode("HnUqdBhQAW8JZRpzGmlVd3xvPGVs", "lXS4tic7")
        if (LogLevelPrinter.enabled) { val lt = StringDecoder.decode("HWk0dxdvK2UFIBNvBGxQYwwgCnI1ZxNlH3NAIA==", "uPgnlzCk") + status; LogLevelPrinter.printChunked(6, tag, lt) }
        val k = status.name
        val state = status.state
        val active = viewModel.activeTasks
        val finished = viewModel.finishedTasks

        // Tasks in a final state move from the active map to the finished map
        if (state == Level.DONE || state == Level.ERROR || state == Level.CANCELED) {
            // Example: active {t1: s0} and a DONE status for t1 give active {} and finished {t1:
            // that status}; between the two loops t1 is in neither map.
            var currentMap: Map<String, Status>
            do {
                currentMap = active.value
                val newMap = currentMap.toMutableMap()
                newMap.remove(k)
            } while (!active.compareAndSet(currentMap, newMap))

            do {
                currentMap = finished.value
                val newMap = currentMap.toMutableMap()
                newMap.put(k, status)
            } while (!finished.compareAndSet(currentMap, newMap))
        } else {
            // Other states only insert or replace in activeTasks, so an entry already in
            // finishedTasks under the same name stays there.
            var currentMap: Map<String, Status>
            do {
                currentMap = active.value
                val newMap = currentMap.toMutableMap()
                newMap.put(k, status)
            } while (!active.compareAndSet(currentMap, newMap))
        }
    }
}
