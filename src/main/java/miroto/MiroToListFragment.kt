/*
 * Shows a list of credit transactions in a RecyclerView inside a pull-to-refresh layout, with a
 * StateLayout switching between loading, content, empty and error views. setupViews binds the
 * views and listeners, then collects the view model's uiState for this fragment's filter. Each
 * state goes to the adapter and StateLayout, and its refreshing, loading-more and no-more-data
 * flags go to the refresh layout. Local copies of those flags make each layout call fire only on a
 * change. A second collector handles tab reselection through triggerLoad, which reads the same
 * local flags.
 */
package miroto

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DividerItemDecoration
import app.ui.LoadMoreFooter
import app.ui.SimpleLoadingFooter
import app.ui.actions.FilterProvider
import app.photoeditor.view.DispatchAction
import app.credits.CreditsReloadListener
import app.credits.work.MiroToListViewModel
import app.credits.work.MiroToListViewModel.CreditsFilter as Filter
import app.credits.work.MiroToListViewModel.ViewState
import app.sheet.BaseFragment
import app.editor.model.EmptySpaceAdapter as PhotoStorage
import app.editor.model.TransactionAdapter as TaskResult
import ai.photo.enhancer.photoclear.brarelor.widght.StateLayout
import ai.photo.enhancer.photoclear.brarelor.widght.StateLayout.State
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiroToListFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var stateLayout: StateLayout? = null
    private var adapter: TaskResult? = null

    /**
     * Local copies of the last flags applied to refreshLayout; each new UI state is compared
     * against them so that autoRefresh, autoLoadMore and the finish calls run only on a
     * transition.
     */
    private var refreshing = false
    var loadingMore = false
    var noMoreData = false
    private var enableRefresh = true

    val viewModel: MiroToListViewModel by activityViewModels()

    /**
     * Resolved once, on first use, by calling FilterProvider with argument 3 and casting to
     * Filter; the same value selects the uiState flow and is compared with reselected tabs.
     */
    val filterState: Filter by lazy { FilterProvider(this, 3)() as Filter }

    override fun getLayoutId(): Int = 2131558636

    override fun initViews(context: FragmentActivity) {}

    override fun setupViews(context: FragmentActivity) {
        recyclerView = requireViewById<RecyclerView>(2131363275)
        refreshLayout = requireViewById<SmartRefreshLayout>(2131363277)
        stateLayout = requireViewById<StateLayout>(2131363567)

        // setupViews can run again for a new view while the fragment keeps its fields, so the
        // flags are reset to match a fresh refresh layout.
        refreshing = false
        loadingMore = false
        noMoreData = false
        enableRefresh = true

        adapter = TaskResult(TaskResult.diffCallback)

        // The default config places PhotoStorage's items ahead of the transaction list.
        val concatAdapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().build(),
            PhotoStorage(),
            adapter!!
        )

        recyclerView?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            this.adapter = concatAdapter
            setHasFixedSize(true)
            clipToPadding = false
            addItemDecoration(DividerItemDecoration(context))
        }

        refreshLayout?.apply {
            setEnableAutoLoadMore(true)
            setEnableOverScrollBounce(false)
            setDisableContentWhenRefresh(true)
            setDisableContentWhenLoading(true)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableFooterFollowWhenNoMoreData(true)
            setRefreshHeader(SimpleLoadingFooter(requireContext()))
            setRefreshFooter(LoadMoreFooter(requireContext()))
            setOnRefreshListener(AutoBeautifyState(this@MiroToListFragment, this))
            setOnLoadMoreListener(CreditsReloadListener(this@MiroToListFragment, this))
        }

        stateLayout?.setOnRetryClickListener(DispatchAction(4, this))

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState(filterState).collect { state ->
                adapter?.submitList(state.items.filterIsInstance<app.points.CreditTransaction>())

                when (state.viewState) {
                    ViewState.LOADING -> stateLayout?.setState(State.LOADING)
                    ViewState.CONTENT -> stateLayout?.setState(State.CONTENT)
                    ViewState.EMPTY -> stateLayout?.setState(State.EMPTY)
                    ViewState.ERROR -> stateLayout?.setState(State.ERROR)
                }

                // Waits 100 ms before syncing the refresh layout; collect handles states one at a
                // time, so the next state waits until this one is done.
                delay(100)

                refreshLayout?.let { layout ->
                    val enable = state.enableRefresh
                    if (enable != enableRefresh) {
                        enableRefresh = enable
                        layout.setEnableAutoLoadMore(enable)
                    }

                    val isContentState = state.viewState == ViewState.CONTENT
                    // Indicators count as active only in the CONTENT view state: refreshing=true
                    // with LOADING gives isRefreshActive=false, so the header is finished rather
                    // than shown over the StateLayout's loading view.
                    val isRefreshActive = state.refreshing && isContentState
                    val isLoadMoreActive = state.loadingMore && isContentState
                    val noMore = state.noMoreData

                    if (isRefreshActive != refreshing) {
                        refreshing = isRefreshActive
                        if (isRefreshActive) {
                            layout.autoRefresh()
                        } else {
                            layout.finishRefresh(enable)
                        }
                    } else if (!isRefreshActive && layout.state == RefreshState.Refreshing) {
                        layout.finishRefresh(enable)
                    }

                    if (isLoadMoreActive != loadingMore) {
                        loadingMore = isLoadMoreActive
                        if (isLoadMoreActive) {
                            layout.autoLoadMore()
                        } else if (noMore) {
                            noMoreData = true
                            layout.finishLoadMoreWithNoMoreData()
                        } else {
                            layout.finishLoadMore(enable)
                        }
                    } else if (!isLoadMoreActive && layout.state == RefreshState.Loading) {
                        layout.finishLoadMore(enable)
                    }

                    if (noMore != noMoreData) {
                        // The change is held back while either indicator is active; a later
                        // emission applies it once both have finished.
                        if (!isRefreshActive && !isLoadMoreActive) {
                            noMoreData = noMore
                            layout.setNoMoreData(noMore)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabReselectedFlow.collect { reselectedTab ->
                val currentTab = filterState
                // For a tab other than this fragment's filter, the list jumps to the top and a
                // load is tried. For the same tab, a load is tried only if the list can still
                // scroll down.
                if (reselectedTab != currentTab) {
                    recyclerView?.let { recycler ->
                        recycler.stopScroll()
                        recycler.scrollToPosition(0)
                    }
                    triggerLoad()
                } else {
                    val recycler = recyclerView ?: return@collect
                    if (recycler.canScrollVertically(1)) {
                        triggerLoad()
                    }
                }
            }
        }
    }

    private fun triggerLoad() {
        refreshLayout?.let { layout ->
            if (noMoreData) {
                return
            }
            // Only reset the header/footer while no refresh or load-more is running
            if (!refreshing && !loadingMore) {
                // A load starts when the layout reports None; otherwise the open header or footer is closed.
                if (layout.state == RefreshState.None) {
                    layout.autoLoadMore()
                    return
                }
                layout.closeHeaderOrFooter()
            }
        }
    }
}
