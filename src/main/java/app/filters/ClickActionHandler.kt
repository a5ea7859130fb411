/*
 * One callback type serves four handlers, chosen by index, and each branch casts fragment and
 * argument to the types it expects. Index 0 closes the filters list screen as if back were
 * pressed, 1 restarts the beautify panel's task, and 2 forwards a photo selection update to the
 * host's list state. Any other index logs an analytics event and dismisses a confirm dialog. If
 * the index and the fragment's type do not match, the cast throws a ClassCastException.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import android.view.View
import android.widget.ImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.beautify.panel.InitViewListenerSecondLambda
import app.dialog3.ConfirmDialog
import app.iap.callbacks.IapF3ClickHandler1
import app.photo.PhotoListState
import app.photo.page.PhotoListHost
import app.album.ui.SimpleSelectPhotoRefreshHelper.PhotoListData as PhotoSelectionState

class ClickActionHandler(
    private val fragment: Any,
    private val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(
        arg0: Any?
    ) {
        when (index) {
            0 -> {
                val clickedView = arg0 as View
                (fragment as FiltersListActivity).onBackPressed()
            }
            1 -> {
                val clickedImage = arg0 as ImageView
                val beautifyPanel = fragment as AutoOrManualBeautifyPanel
                // The controller is reset and the loading state shown before the task starts;
                // IapF3ClickHandler1 runs when the task completes, whether it fails or not.
                beautifyPanel.getController().reset()
                beautifyPanel.setLoadingVisible(true)
                beautifyPanel.launchAction { InitViewListenerSecondLambda(beautifyPanel) }
                    .invokeOnCompletion(IapF3ClickHandler1(beautifyPanel))
            }
            2 -> {
                val eventData = arg0 as PhotoSelectionState
                val dataList = eventData.dataList
                val shouldSkipDiffCalculate = eventData.shouldSkipDiffCalculate
                val viewType = eventData.viewType
                // Copies viewType, the skip-diff flag and the data list from the selection state
                // into a new PhotoListState, with null as its last argument, and posts it to the
                // host's listState.
                val event = PhotoListState(viewType, shouldSkipDiffCalculate, dataList, null)
                (fragment as PhotoListHost).listState.postValue(event)
            }
            else -> {
                val clickedView = arg0 as View
                EventLogger.logEvent("video", "a_video_process_pop_later", AnalyticsLogger.shared)
                (fragment as ConfirmDialog).dismissLater()
            }
        }
    }
}
