/*
 * Applies a page's selection to the result activity only when that page is the one showing. It
 * stores the status and ids, syncs the favorite state, restarts the card timer unless saving or
 * the bottom panel is up, and sets the HD panel's visibility from the stencil's access.
 */
package ai.photo.enhancer.photoclear.filters.result

import android.view.View
import app.avatar.repo.FilterConfigData
import ui.cover.StencilAdapter

class FilterPageUpdater(private val activity: FilterResultActivity) {

    /**
     * 处理页面数据更新。
     */
    fun applyPageData(page: Int, status: Int, data: StencilAdapter.SelectData) {
        // A null pager counts as page 0, so updates for page 0 still apply before the pager
        // exists.
        if ((activity.viewPager?.currentItem ?: 0) == page) {
            val showTip = !data.locked && activity.currentFilterItem?.isShowJudge(status) == true
            val speStyleId = data.itemId
            val styleId = data.stencilId
            activity.selectData =
                FilterResultActivity.FilterSelectData(status, styleId, speStyleId)
            activity.syncFavorite()
            if (!activity.isSaving && !activity.showBottomPanel) {
                activity.cardTimerHelper.start(0L, showTip)
            }

            FilterConfigData.getStencilData(styleId)?.let {
                activity.hdPanel?.visibility =
                    if (!it.isAccessible()) View.GONE else View.VISIBLE
            }
        }
    }


}
