package home

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.c_result.ResultAdapter
import android.view.View
import androidx.fragment.app.z_2
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model.RestoreResultModel
import app.restore.result.DeselectItemAction
import app.upload.AiVideoProcessingHelper
import selection.SelectionUtils

class ScreenActionCallback(
    private val host: EntranceMainActivity,
    private val targetPage: Int,
    private val intFlag: Int?,
    private val bundle: Any?
) : Function1<z_2?, Unit> {

    /**
     * A null fragment argument makes this a no-op.
     */
    override fun invoke(p1: z_2?) {
        if (p1 == null) {
            return
        }
        val current = host.currentPage
        var needPrepare = false
        if (current != targetPage) {
            // Pending-task handling runs only when navigating to page 10 from a different page.
            needPrepare = (targetPage == 10)
            // The container is looked up again only on a page change, before the switch uses it.
            host.fragmentContainer = host.findViewById(R.id.fl_main_container)
        }
        EntranceMainActivity.switchFragment(
            host,
            p1,
            targetPage,
            intFlag,
            bundle,
            4
        )
        if (needPrepare) {
            val upload = AiVideoProcessingHelper.processData
            val stage = upload?.backupString1
            // Status 6 with a non-empty stage string counts as ready. Status 5 counts as failed.
            // Any other state does nothing.
            if (upload != null && upload.processStatus == 6 &&
                !stage.isNullOrEmpty()
            ) {
                host.iapController.onPendingTaskReady()
            } else if (AiVideoProcessingHelper.processData?.processStatus == 5) {
                host.iapController.onPendingTaskFailed()
            }
        }
    }
}

internal class ResultItemClickCallback(
    private val adapter: ResultAdapter,
    private val item: RestoreResultModel,
    private val holder: ResultAdapter.ItemHolder,
    private val position: Int
) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        // Locked users only get the locked callback. Selection state is not touched.
        val unlocked = ProductCatalog.isUnlocked(IapRepo.getInstance(adapter.context).entitlement)
        val listener = adapter.listener
        if (!unlocked) {
            listener.onLocked()
            return
        }
        // Tapping an already selected item does nothing, so the callback never fires twice for it.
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
        when (adapter.currentTab) {
            0 -> {
                adapter.firstTabIndex = position
                // The previous holder's check mark is hidden before it is replaced, so only one
                // mark shows per tab.
                adapter.firstTabHolder?.checkMark?.visibility = View.GONE
                adapter.firstTabHolder = holder
            }
            1 -> {
                adapter.secondTabIndex = position
                adapter.secondTabHolder?.checkMark?.visibility = View.GONE
                adapter.secondTabHolder = holder
            }
        }
        item.isSelected = true
        listener.onItemSelected(ResultAdapter.typeOf(item), item.resultData, true)
    }
}
