/*
 * Four callbacks in one Function1, selected by kind with owner and p1 cast per branch, each
 * returning Unit. Kind 0 handles a click on the HD result pop: it closes the dialog, logs the
 * click, then opens IapActivity or asks VideoFixTaskProcess to hide the task. Kind 1 logs the
 * chosen report reasons, marks every filter result whose normal or HD path equals the current
 * image as reported, and refreshes the report state. Kind 2 republishes a photo selection as
 * PhotoListState, and any other kind confirms giving up video processing.
 */
package callbacks2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.avatar.repo.AnalyticsLogger
import app.home.AiVideoCloseErrorConfirmJob
import app.home.HomeFragment
import kotlinx.coroutines.launch
import app.photo.PhotoListState
import selection.PhotoSelectionState
import tasks.FinishRunnable as ThreadHelper
import app.dialog3.ExitDialog
import app.gartavo.VideoFixTaskProcess
import app.upload.AiVideoProcessingHelper
import ai.portrait.viewmodel.EnhanceSelectViewModel
import hddialog.HdResultDialog as BaseSelectMediaViewModel
import kotlin.Function1

class ResultCallback(
    private val owner: Any,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val b = p1 as AppCompatTextView
                val self = owner as BaseSelectMediaViewModel
                self.close()
                val activity = self.callback
                EventLogger.logEvent("video", "a_video_view_hdpop_click_all", AnalyticsLogger)
                val entrance = activity.activity.getEntranceName()
                // The click is logged twice: once under a fixed name and once with the entrance
                // name appended.
                EventLogger.logEvent("video", "a_video_view_hdpop_click_${entrance}", AnalyticsLogger)
                // enabled chooses between opening the purchase page and handing a ThreadHelper of
                // kind 1 to trySetTaskNotShow.
                if (activity.enabled) {
                    IapActivity.launch(
                        activity.activity,
                        75,
                        100005,
                        32,
                        13431230,
                        null,
                    )
                } else {
                    VideoFixTaskProcess.instance.trySetTaskNotShow(ThreadHelper(activity.activity, 1))
                }
            }
            1 -> {
                val stateList = p1 as List<String>
                val activity = owner as FilterResultActivity
                // One event is logged per chosen reason, then an _all and a _submit event; for
                // example, reasons [a, b] produce four events.
                for (filter in stateList) {
                    EventLogger.logEvent("filters", "a_filters_view_report_choose_${filter}", AnalyticsLogger)
                }
                EventLogger.logEvent("filters", "a_filters_view_report_choose_all", AnalyticsLogger)
                EventLogger.logEvent("filters", "a_filters_view_report_submit", AnalyticsLogger)
                val path = activity.currentImagePath
                // A null or empty path skips the marking and only refreshes the report state.
                if (path != null && !path.isEmpty()) {
                    val filterModel = activity.filterModel
                    if (filterModel != null) {
                        // listOfNotNull drops a missing first or second state, so a model with
                        // only one state still gets scanned.
                        val states = listOfNotNull(
                            filterModel.firstState,
                            filterModel.secondState
                        ).iterator()
                        while (states.hasNext()) {
                            val state = states.next()
                            val results = state.value.resultMap.values.iterator()
                            while (results.hasNext()) {
                                val result = results.next()
                                val matchFirst = result.resultFilePath == path
                                val matchSecond = result.resultHdFilePath == path
                                // A match on either the regular or the HD output file flags the
                                // result; results that match neither are left unchanged.
                                if (matchFirst || matchSecond) {
                                    result.reported = true
                                }
                            }
                        }
                    }
                    activity.updateReportState()
                } else {
                    activity.updateReportState()
                }
            }
            2 -> {
                val b = p1 as PhotoSelectionState
                val self = owner as EnhanceSelectViewModel
                val newState = PhotoListState(
                    b.pageType,
                    b.recyclerViewPosition,
                    b.items,
                    null,
                )
                // postValue can be called from any thread, and LiveData delivers the latest value
                // on the main thread.
                self.albumListData.postValue(newState)
            }
            else -> {
                val b = p1 as View
                EventLogger.logEvent("video", "a_video_process_giveup_confirm", AnalyticsLogger)
                val dialog = owner as ExitDialog
                val content = dialog.content
                // Without content, only the dialog is closed.
                if (content != null) {
                    // content.host is cast to HomeFragment, and any other host throws
                    // ClassCastException.
                    val fragment = content.host as HomeFragment
                    fragment.bottomBarHelper.update(fragment.context, 0, false)
                    AiVideoProcessingHelper.deleteAllData(true)
                    // After the bottom bar is reset and all processing data is deleted, the
                    // confirm job runs in the fragment's lifecycleScope, which cancels it when the
                    // fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch(block = AiVideoCloseErrorConfirmJob(fragment, null))
                }
                dialog.close()
            }
        }
        return Unit
    }
}
