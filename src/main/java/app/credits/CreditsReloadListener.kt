/*
 * Serves two callbacks from one pair of untyped slots. As a component factory, it builds a
 * library-version component from a name and a version extractor. As a load-more listener, it
 * starts the next credits page on the fragment's view model. What first and second must hold
 * depends on the role: a String and a VersionExtractor for create, and a MiroToListFragment and a
 * SmartRefreshLayout for handleRefresh. A wrong pairing fails with ClassCastException at the first
 * cast.
 */
package app.credits

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.credits.work.MiroToListViewModel
import app.credits.work.LoadMoreSuspendLambda
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.firebase.components.ComponentContainer as DependencyContainer
import com.google.firebase.components.ComponentFactory as InstanceFactory
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import miroto.MiroToListFragment
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshTarget

class CreditsReloadListener(val first: Any?, val second: Any?) : InstanceFactory<Any>, OnLoadMoreListener {

    /**
     * Runs the extractor on the container's Context to get the version, builds a component from
     * the name and that version, and returns what the component's factory produces against the
     * same container.
     */
    override fun create(container: DependencyContainer): Any {
        val context = container.get(Context::class.java)
        @Suppress("UNCHECKED_CAST") val listener = second as LibraryVersionComponent.VersionExtractor<Context>
        val resolved = listener.extract(context)
        val name = first as String
        return LibraryVersionComponent.create(name, resolved).factory.create(container) as Any
    }

    /**
     * Every load-more gesture from the layout goes through handleRefresh.
     */
    override fun onLoadMore(refreshLayout: RefreshTarget) = handleRefresh(refreshLayout)

    fun handleRefresh(refreshLayout: RefreshTarget) {
        val fragment = first as MiroToListFragment
        val viewModel = fragment.viewModel
        // The filter is cast before any state check, so filterState must hold a CreditsFilter even
        // when no load ends up starting.
        val value = fragment.filterState as MiroToListViewModel.CreditsFilter
        // While a load is running nothing new starts, and control falls through to mark the
        // fragment as loading more.
        if (!viewModel.loading) {
            if (!viewModel.finished && !viewModel.failed && viewModel.initialized && !viewModel.items.isEmpty()) {
                // Once reloadLogged is set, the click event isn't sent again until something
                // clears that flag, and no event is sent while reloading is true.
                if (!viewModel.reloading && !viewModel.reloadLogged) {
                    viewModel.reloadLogged = true
                    EventLogger.logEvent(
                        "credits",
                        "credits_detail_reload_click",
                        AnalyticsLogger.isDebug
                    )
                }
                // loading is raised before the coroutine launches, so a second gesture during the
                // fetch takes the skip path instead of starting a parallel load.
                viewModel.loading = true
                viewModel.resetPaging()
                viewModel.viewModelScope.launch(
                    block = LoadMoreSuspendLambda(viewModel, value)
                )
            } else {
                // For a finished, failed, uninitialized or empty state, the layout's pending
                // load-more is closed, marked as no more data when the fragment says so, and
                // loadingMore is left untouched.
                val layout = second as SmartRefreshLayout
                if (fragment.noMoreData) {
                    layout.finishLoadMoreWithNoMoreData()
                } else {
                    layout.finishLoadMore(true)
                }
                return
            }
        }
        // Reached both after starting a load and when one was already running.
        fragment.loadingMore = true
    }
}
