/*
 * Single-argument callback whose branch is fixed by actionType, with activity cast to the class
 * that branch needs. Type 0 loads a list into the avatar result adapter, and type 1 opens the
 * report sheet for the current filter result. Any other value logs the year click events and
 * switches a MiroToActivity to its first tab and page 0, mirroring ActionFunction, which uses
 * secondTab and page 1.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import callbacks2.ResultCallback
import pelderen.PromptInputSheet
import filterui.ReportPopupDismissListener
import filterui.ReportPopupShowListener

class ClickActionFunction(private val activity: BaseActivity, private val actionType: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val host = activity
        when (actionType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Nothing>
                (host as AvatarResultActivity).adapter?.setData(list)
            }
            1 -> {
                val activity = host as FilterResultActivity
                // The click is ignored while a save is running, before any event is logged.
                if (activity.saving) return
                EventLogger.log("filters", "a_filters_view_report", AnalyticsLogger.appContext)
                activity.hideOverlays()
                val item = activity.currentFilterItem
                val uploadFilePath = item?.uploadFilePath
                // A null or empty upload path gives an empty list rather than a list holding an
                // empty string, and the original path below is handled the same way.
                val currentImagePathList =
                    if (uploadFilePath?.isNotEmpty() == true)
                        listOf(uploadFilePath)
                    else emptyList()
                val orig = activity.currentImagePath
                val origList = if (!orig.isNullOrEmpty()) listOf(orig) else emptyList()
                // ResultCallback(activity, 1) receives the sheet's result, and the show and
                // dismiss listeners are attached before show() so they apply to this display.
                val dialog = PromptInputSheet.Factory.create(
                    context = activity,
                    layoutId = 0,
                    files = currentImagePathList,
                    origs = origList,
                    prompt = "",
                    callback = ResultCallback(activity, 1)
                )
                dialog.setOnShowListener(ReportPopupShowListener())
                dialog.setOnDismissListener(ReportPopupDismissListener())
                dialog.show()
            }
            else -> {
                EventLogger.log("iap", "a_iap_year_click_all", AnalyticsLogger.appContext)
                val miroToActivity = host as MiroToActivity
                miroToActivity.apply {
                    // The year-click event above is logged on every call, and the N event is added
                    // only when isNVariant returns false.
                    if (!MiroToActivity.isNVariant(miroToActivity)) {
                        EventLogger.log("iap", "a_iap_N_year_click_all", AnalyticsLogger.appContext)
                    }
                    firstTab.value?.let {
                        selectTab(it)
                    }
                    viewPager?.setCurrentItem(0)
                }
            }
        }
    }
}
