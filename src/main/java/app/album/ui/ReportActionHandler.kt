/*
 * Tooltip listener for the image list's report option. onAction logs two report-click events only
 * when isSpecialProcess() returns true. It then shows a default-icon toast from a string resource
 * whenever the fragment still has an activity.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import app.avatar.repo.AnalyticsLogger
import app.ui.util.ToastHelper
import app.widget.TooltipPopup

class ReportActionHandler(private val fragment: ImageListFragment) : TooltipPopup.ActionListener {
    override fun onAction() {
        if (fragment.isSpecialProcess()) {
            AnalyticsLogger.logImgList("img_list_report_click_filters")
            AnalyticsLogger.logImgList("img_list_report_click_all")
        }
        fragment.activity?.let { activity ->
            ToastHelper.showDefaultIconToast(activity, fragment.getString(2131952829))
        }
    }
}
