package app.credits

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.credits.work.MiroToListViewModel
import app.credits.work.LoadMoreSuspendLambda
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import components.DependencyContainer
import components.InstanceFactory
import miroto.MiroToListFragment
import kotlinx.coroutines.launch
import refresh.RefreshTarget

/**
 * Both fields are untyped, and each method casts them to different types, so only one method fits
 * each instance.
 */
class CreditsReloadListener(val first: Any?, val second: Any?) : InstanceFactory {

    override fun create(container: DependencyContainer): Any {
        val context = container.get(Context::class.java)
        // second must be a ProcessingListener here; in handleRefresh it must be a
        // SmartRefreshLayout.
        val listener = second as AppLogger.ProcessingListener
        val resolved = listener.resolve(context)
        val name = first as String
        return VersionEntry(name, resolved)
    }

    /**
     * Does nothing while a load is running except set loadingMore.
     */
    fun handleRefresh(refreshLayout: RefreshTarget) {
        val fragment = first as MiroToListFragment
        val viewModel = fragment.viewModel
        val value = fragment.filterState.value as MiroToListViewModel.CreditsFilter
        if (!viewModel.loading) {
            // A reload starts only for a list that is already loaded and not empty, with no
            // failure and more data still available.
            if (!viewModel.finished && !viewModel.failed && viewModel.initialized && !viewModel.items.isEmpty()) {
                // The reload click is logged at most once, while reloadLogged stays true.
                if (!viewModel.reloading && !viewModel.reloadLogged) {
                    viewModel.reloadLogged = true
                    EventLogger.logEvent(
                        "credits",
                        "credits_detail_reload_click",
                        AnalyticsLogger.isDebug
                    )
                }
                // loading is set before the coroutine starts, so a second refresh during the load
                // skips this branch.
                viewModel.loading = true
                viewModel.resetPaging()
                viewModel.viewModelScope.launch(
                    block = LoadMoreSuspendLambda(viewModel, value, null)
                )
            } else {
                // When no reload is possible, the refresh layout is finished right away, based on
                // whether data has run out.
                val layout = second as SmartRefreshLayout
                if (fragment.noMoreData) {
                    layout.p()
                } else {
                    layout.l(true)
                }
                return
            }
        }
        // Reached after a reload starts or while a load is running, but not when the layout was
        // finished above.
        fragment.loadingMore = true
    }
}
