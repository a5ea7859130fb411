/*
 * Handles two callback kinds. Kind 0 forwards a billing error after clearing purchaseStarted. Any
 * other kind toggles the selection of an avatar result and updates the adapter activity's view
 * model.
 */
package billing

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import app.billing.callbacks.PurchaseListener as BillingCallback
import app.iap2.BillingException
import app.photo.NotifyItemRangeData
import app.providers.AvatarResultAdapter
import model.AvatarResultData

class SelectionLambda(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val error = p1 as BillingException
                (target as BillingManager).purchaseStarted = false
                (payload as BillingCallback).onError(error)
            }
            else -> {
                val activity = (target as AvatarResultAdapter).activity
                val data = payload as AvatarResultData
                val id = data.id() ?: return
                // The analytics events depend on data.isSelected and fire before the list is
                // fetched, so they are logged even when the later null check returns.
                if (!data.isSelected) {
                    AvatarResultActivity.logEvent("a_avatar_result_select_click_${data.eventSuffix()}")
                    AvatarResultActivity.logEvent("a_avatar_result_select_click_all")
                }
                val viewModel = activity.getViewModel()
                val list: MutableList<AvatarResultData> = viewModel.displayList.d() ?: return
                val selectedIds = viewModel.selectedIds
                // The toggle follows selectedIds, not data.isSelected. An id already present is
                // removed and its item is replaced with withSelected(false). An absent id is added
                // and its item gets withSelected(true).
                val select = selectedIds.contains(id)
                if (select) selectedIds.remove(id) else selectedIds.add(id)
                val listIndex = list.indexOfFirst { it.id() == id }
                // If the id is not found in the list, selectedIds still changes, but no item event
                // or count update is sent.
                if (listIndex != -1) {
                    list[listIndex] = list[listIndex].withSelected(!select)
                    viewModel.itemChangeEvent.i(NotifyItemRangeData(listIndex, null))
                    viewModel.selectedCount.i(selectedIds.size)
                }
            }
        }
    }

}
