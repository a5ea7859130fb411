/*
 * Handles a tap on a restore result item. Locked users only reach the listener's onLocked. For
 * everyone else, the tapped item becomes the single selection of the current tab: the adapter's
 * per-tab index and holder are updated, then the listener is notified.
 */
package home

import ai.photo.enhancer.photoclear.restore.c_result.ResultAdapter
import android.view.View
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model.RestoreResultModel
import app.restore.result.DeselectItemAction
import selection.SelectionUtils

internal class ResultItemClickCallback(
    private val adapter: ResultAdapter,
    private val item: RestoreResultModel,
    private val holder: ResultAdapter.ItemHolder,
    private val position: Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val unlocked = ProductCatalog.isUnlocked(IapRepo.getInstance(adapter.context).entitlement)
        val listener = adapter.listener
        if (!unlocked) {
            listener.onLocked()
            return
        }
        // A second tap on the item already selected returns here, so the listener is not told
        // again.
        if (item.isSelected) {
            return
        }
        holder.checkMark?.visibility = View.VISIBLE
        // 当前标签页上一次选中的位置
        val previousIndex = when (adapter.currentTab) {
            0 -> adapter.firstTabIndex
            1 -> adapter.secondTabIndex
            else -> 0
        }
        SelectionUtils.applySelection(adapter.currentModel(), previousIndex, DeselectItemAction(position, adapter))
        // Only tabs 0 and 1 remember an index and holder; any other tab reads 0 above and stores
        // nothing.
        when (adapter.currentTab) {
            0 -> {
                adapter.firstTabIndex = position
                // The identity check keeps the new check mark visible when the holder stored
                // before is this same holder.
                adapter.firstTabHolder?.takeIf { it !== holder }?.checkMark?.visibility = View.GONE
                adapter.firstTabHolder = holder
            }
            1 -> {
                adapter.secondTabIndex = position
                adapter.secondTabHolder?.takeIf { it !== holder }?.checkMark?.visibility = View.GONE
                adapter.secondTabHolder = holder
            }
        }
        item.isSelected = true
        listener.onItemSelected(ResultAdapter.typeOf(item), item.resultData, true)
    }
}
