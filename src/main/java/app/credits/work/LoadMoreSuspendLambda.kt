/*
 * Fetches the next page for a filter, then clears the load-more flag and sets hasMore from the
 * result, notifying observers after a successful fetch and again at the end.
 */
package app.credits.work

import kotlinx.coroutines.CoroutineScope

/** Named coroutine body for [MiroToListViewModel.loadMore]. */
class LoadMoreSuspendLambda(
    private val viewModel: MiroToListViewModel,
    private val pageRequest: MiroToListViewModel.CreditsFilter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Counted before the fetch, then passed as the start offset to loadPageRange.
        val loadedBefore = viewModel.loadedPages(pageRequest).size
        val loaded = viewModel.fetchNextPage()
        if (loaded) {
            viewModel.notifyStateChanged()
            viewModel.loadPageRange(pageRequest, loadedBefore)
        }
        viewModel.isLoadingMore = false
        viewModel.hasMore = loaded
        if (loaded) {
            viewModel.showError = false
        }
        viewModel.notifyStateChanged()
    }
}
