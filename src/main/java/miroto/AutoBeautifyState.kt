package miroto

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh of the credits record list: the list's view model reloads its first page.
 * [layout] is the refresh layout the fragment registered this listener on.
 */
class AutoBeautifyState(
    private val fragment: MiroToListFragment,
    private val layout: RefreshLayout,
) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.viewModel.refresh()
    }
}
