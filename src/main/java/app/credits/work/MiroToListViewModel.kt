package app.credits.work

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.CreditRepository
import app.net2.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Credits history: the pages of purchase and usage records the server returns, shown per filter
 * tab. Pages are fetched one after another (the last record id is the cursor).
 */
class MiroToListViewModel : ViewModel() {

    enum class CreditsFilter { ALL, EARNED, SPENT }

    enum class ViewState { LOADING, CONTENT, EMPTY, ERROR }

    /** What a tab shows. */
    data class UiState(
        val items: List<Any?>,
        val viewState: ViewState,
        val enableRefresh: Boolean,
        val refreshing: Boolean,
        val loadingMore: Boolean,
        val noMoreData: Boolean
    )

    val filterState = MutableStateFlow(CreditsFilter.ALL)
    val tabReselectedFlow = MutableSharedFlow<CreditsFilter>(extraBufferCapacity = 1)
    private val stateVersion = MutableStateFlow(0)

    private val pages = ArrayList<Any?>()
    private var lastId = 0
    val items: List<Any?> get() = pages
    val data: List<Any?> get() = pages

    @set:JvmName("setIsLoadingValue") var isLoading = false
    var isLoadingFirstPage = false
    var isLoadingMore = false
    var isRefreshing = false
    var hasMore = true
    var showError = false
    val hasError: Boolean get() = showError

    /** The paging flags under the names the load-more listener reads. */
    @set:JvmName("setLoadingValue") var loading: Boolean
        get() = isLoadingMore
        set(value) { isLoadingMore = value }
    val finished: Boolean get() = !hasMore
    val failed: Boolean get() = showError
    val initialized: Boolean get() = !isLoadingFirstPage
    val reloading: Boolean get() = isRefreshing
    /** Set once the reload click has been logged, so it is logged at most once. */
    var reloadLogged = false

    /** Clears a past failure before the next page is asked for, so the list leaves its error state. */
    fun resetPaging() {
        showError = false
        notifyStateChanged()
    }

    fun uiState(filter: CreditsFilter): Flow<UiState> = stateVersion.map { buildState(filter) }

    private fun buildState(filter: CreditsFilter): UiState {
        val list = loadedPages(filter)
        val viewState = when {
            (isLoading || isLoadingFirstPage) && list.isEmpty() -> ViewState.LOADING
            showError && list.isEmpty() -> ViewState.ERROR
            list.isEmpty() -> ViewState.EMPTY
            else -> ViewState.CONTENT
        }
        return UiState(list, viewState, !isLoadingFirstPage, isRefreshing, isLoadingMore, !hasMore)
    }

    /** The records loaded so far; the server already answers per filter, so all tabs share them. */
    fun loadedPages(filter: CreditsFilter): List<Any?> = pages

    fun loadPageRange(filter: CreditsFilter, from: Int) = notifyStateChanged()

    fun notifyStateChanged() {
        stateVersion.value = stateVersion.value + 1
    }

    fun publishState() = notifyStateChanged()

    suspend fun requestFirstPage(): Boolean {
        pages.clear()
        lastId = 0
        return fetchNextPage()
    }

    suspend fun fetchNextPage(): Boolean {
        val result = CreditRepository.fetchPurchasesPage(lastId)
        if (result !is ApiResult.Success) {
            showError = true
            return false
        }
        pages.add(result.data)
        lastId = result.data.lastId
        return true
    }

    suspend fun loadCredits(filter: CreditsFilter) {
        isLoadingFirstPage = true
        StartFirstPageLambda(this, filter).invoke(viewModelScope)
        isLoading = false
        publishState()
    }

    fun startFirstPage(filter: CreditsFilter) {
        if (isLoadingFirstPage) return
        isLoadingFirstPage = true
        notifyStateChanged()
        viewModelScope.launch(block = StartFirstPageLambda(this, filter))
    }

    fun loadMore(filter: CreditsFilter) {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        notifyStateChanged()
        viewModelScope.launch(block = LoadMoreSuspendLambda(this, filter))
    }

    /** Fetches further pages until one brings records or the server has no more. */
    suspend fun backfillUntilSatisfied() {
        val step = BackfillUntilSatisfiedLambda(this)
        while (hasMore && pages.isEmpty()) {
            hasMore = step.invoke()
        }
        notifyStateChanged()
    }

    fun refresh() {
        isRefreshing = true
        startFirstPage(filterState.value)
    }
}
