/*
 * Adapts one of four hosts to a single-argument callback, with actionType fixed at construction.
 * actionType decides how target is cast and what p1 means: a range to refresh for 0, a visibility
 * flag for 2, and ignored for 1 and every other value. If actionType and target's class do not
 * match, a ClassCastException is thrown when invoke runs, not when the object is built.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.photo.NotifyItemRangeData

/**
 * actionType picks the branch and target must match it: 0 for AvatarResultActivity, 1 for
 * FilterResultActivity, 2 for ImageListFragment, anything else for MiroToActivity.
 */
class ActionFunction(private val target: Any?, private val actionType: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (actionType) {
            0 -> {
                // A null payload returns without touching the adapter, while a non-null payload of
                // any other type throws on the cast.
                val data = p1 as NotifyItemRangeData?
                if (data == null) return
                (target as AvatarResultActivity).adapter?.notifyItemRangeChanged(data.positionStart, data.itemCount)
            }
            1 -> {
                val activity = target as FilterResultActivity
                activity.apply {
                    hideOverlays()
                    cardTimerHelper.setStopped(true)
                    // Overlays and the card timer are stopped in every case, but the purchase
                    // screen opens only while no save is in progress.
                    if (!saving) {
                        FilterResultActivity.startIapWithDefaults(activity, 36, 1002, 25, 8)
                    }
                }
            }
            2 -> {
                // Both null and false hide the loading view, and only an explicit true shows it.
                val visible = p1 as Boolean? == true
                val fragment = target as ImageListFragment
                if (visible) {
                    fragment.loadingView?.visibility = View.VISIBLE
                } else {
                    fragment.loadingView?.hide()
                }
            }
            else -> {
                EventLogger.log("iap", "a_iap_month_click_all", AnalyticsLogger.appContext)
                val miroToActivity = target as MiroToActivity
                miroToActivity.apply {
                    // The general month-click event above is logged on every call, and the N event
                    // is added only when isNVariant returns false.
                    if (!MiroToActivity.isNVariant(miroToActivity)) {
                        EventLogger.log("iap", "a_iap_N_month_click_all", AnalyticsLogger.appContext)
                    }
                    secondTab.value?.let {
                        selectTab(it)
                    }
                    viewPager?.setCurrentItem(1)
                }
            }
        }
    }
}
