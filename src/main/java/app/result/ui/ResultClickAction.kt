/*
 * Handles a click in one of three ways, chosen by mode. Mode 0 starts the monthly-plan purchase
 * from ViewSaveDialog. Mode 1 logs an event and moves FilterResultActivity's pager to its second
 * page. Any other mode asks ImageListFragment for permissions.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo as ProductCatalog
import app.core.AppHolder
import app.ui.util.EventKeys
import app.helper.SubscriptionHelper
import app.album.ui.ProcessTypes

class ResultClickAction(
    val target: Any,
    val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(view: Any?) {
        when (mode) {
            0 -> req()
            1 -> swap1()
            else -> onClick1()
        }
    }

    private fun req() {
        val dialog = this.target as ViewSaveDialog
        // A dialog left non-cancelable is restored through resetViewState before the purchase
        // starts.
        if (dialog.wasCancelable) {
            dialog.resetViewState()
            dialog.wasCancelable = false
        }
        // The tag text itself is not logged; it only decides whether the two save events are
        // logged, and it is empty when neither size label is selected.
        val logTag = if (dialog.selectedOption == dialog.fileSizeLabel1x) {
            "1x"
        } else if (dialog.selectedOption == dialog.fileSizeLabel3x) {
            "3x"
        } else {
            ""
        }
        val listener = dialog.listener
        val activity = listener.activity
        if (logTag.length > 0) {
            AnalyticsLogger.logEvent(
                "view_save",
                "a_view_save_pop_save_" + ProcessTypes.getProcessTag(activity.processType) + "_B0",
                AppHolder.context
            )
            AnalyticsLogger.logEvent("view_save", "a_view_save_pop_save_all_B0", AppHolder.context)
        }
        activity.isNewUser = false
        activity.activityTag = "view_saveB"
        activity.activityType = 6
        ProductCatalog.getInstance(activity).getActivePurchase()
        val catalog = ProductCatalog.getInstance(activity)
        val skuKey = EventKeys.monthPlanKey()
        // purchaseSources is the catalog's own list and is changed in place. With tabId "x", it
        // gains "x_" plus the month plan key, and "x_all".
        val sourceTags = catalog.purchaseSources
        EventKeys.addSources("view_saveB", skuKey, sourceTags)
        listener.tabId?.let { tag ->
            sourceTags.add("${tag}_" + EventKeys.monthPlanKey())
            sourceTags.add("${tag}_all")
        }
        ProductCatalog.getInstance(activity).purchaseTags.add("savepop_" + ProcessTypes.getProcessKey(activity.processType))
        val iapSku = SubscriptionHelper.monthlyBasePlan()
        // The plan is a pair whose first item is a number and whose second is a string, and 2101
        // is passed as the first argument to launchPurchase.
        activity.launchPurchase(2101, (iapSku.first as Number).toInt(), iapSku.second as String)
    }

    private fun swap1() {
        AnalyticsLogger.logEvent("filters", "a_filters_view_history", AppHolder.context)
        val activity = this.target as FilterResultActivity
        // Smooth-scrolls to page index 1, then updates the navigation arrows to match the new
        // page.
        activity.viewPager?.setCurrentItem(1, true)
        activity.updateNavigationArrows()
    }

    private fun onClick1() {
        val fragment = this.target as ImageListFragment
        // The view is not re-initialised, and once the permission flow calls back, a
        // PermissionCallback in mode 2 is built on the fragment and invoked.
        fragment.requestPermissions(initView = false, callback = { PermissionCallback(fragment, 2).invoke() })
    }
}
