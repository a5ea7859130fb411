/*
 * Stores a report for itemId under the current process on the IO dispatcher, then marks it
 * reported and asks each EditPathRegistry listener to refresh.
 */
package R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun report(viewModel: AvatarStyleVm, itemId: Long) {
    val processId = viewModel.currentId
    withContext(Dispatchers.IO) {
        viewModel.repository.reportImage(
            processId,
            itemId
        )
    }

    viewModel.reportedIds.add(itemId)

    for (listener in viewModel.reportCache.listeners) {
        listener.onRefresh()
    }
}
