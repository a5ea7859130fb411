package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

/**
 * After a purchase made from a locked tool: the pro entry goes, the tools list redraws without
 * its locks and the edit store re-reads the purchase state.
 */
class PurchaseRefreshAction(private val activity: PhotoEditActivity, private val id: Int) : () -> Unit {
    override fun invoke() {
        activity.proEntry?.visibility = android.view.View.GONE
        activity.toolsAdapter.notifyDataSetChanged()
        activity.editStore.refresh()
    }
}
