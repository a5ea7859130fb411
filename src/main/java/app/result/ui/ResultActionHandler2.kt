/*
 * Groups five unrelated handlers selected by kind: the ad step of ResultOptionsDialog, a query
 * that maps one t_vg row to DalnoVelTestModel, a back action for AvatarGuideFragment, a jump to
 * the first page of the FilterResultActivity pager, and a bottom-sheet change in
 * ImageListFragment. Each branch casts its argument first, so a wrong argument type throws before
 * anything else runs. Only the query branch returns something other than Unit, either the model or
 * null.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.model.DalnoVelTestModel
import app.photo.ui2.AvatarGuideFragment
import kotlin.Function1

class ResultActionHandler2(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as View
                (target as ResultOptionsDialog).let {
                    // A busy dialog ignores further taps, which blocks a second request while the
                    // countdown panel shows; the last branch below sets isBusy.
                    if (it.isBusy) {
                        return Unit
                    }
                    val activity = it.host.activity
                    val tag = ProcessTypes.getProcessTag(activity.processType)
                    // Each tap logs two events, one carrying the process tag from ProcessTypes and
                    // one shared by all process types.
                    EventLogger.logEvent(
                        "view_save",
                        "a_view_save_pop_ad_" + tag + "_B0",
                        AnalyticsLogger.NONE
                    )
                    EventLogger.logEvent("view_save", "a_view_save_pop_ad_all_B0", AnalyticsLogger.NONE)
                    // pendingResume is set before the branches, so it stays true even on the
                    // network-error path.
                    activity.pendingResume = true
                    val midResult = activity.interstitialDone
                    // Four outcomes are tried in order: resume at once if the interstitial has
                    // finished; load and request an ad with code 12 and a key built from "2" if
                    // one is ready; show the network error if offline; otherwise lock the options
                    // dialog on its second panel and start the countdown.
                    if (midResult) {
                        activity.resumeAfterAd()
                    } else if (provider.AdManager.isAdReady()) {
                        provider.AdManager.loadAd(activity)
                        val code = activity.getProcessCode()
                        val key = ResultShowBaseActivity.buildViewKey("2")
                        provider.AdManager.requestAd(12, code, activity, key)
                    } else if (!app.device.NetworkUtils.isNetworkConnected(activity)) {
                        activity.showNetworkError()
                    } else {
                        val dialog = activity.optionsDialog
                        if (dialog != null) {
                            dialog.setCancelable(false)
                            dialog.isBusy = true
                            dialog.firstPanel?.visibility = View.GONE
                            dialog.secondPanel?.visibility = View.VISIBLE
                        }
                        ResultShowBaseActivity.startCountdown(activity, false)
                    }
                    return Unit
                }
            }
            1 -> {
                p1 as SQLiteConnection
                // The id is bound as a parameter, and a null target binds SQL NULL, which never
                // compares equal under =, so that case returns null.
                val query = "SELECT * FROM t_vg where vg_id = ?"
                val r = p1.prepare(query)
                val bind = target as String?
                try {
                    if (bind == null) r.bindNull(1) else r.bindText(1, bind)
                    // Column indices are resolved by name before stepping, so a missing column
                    // throws instead of reading the wrong field.
                    val vg_idIndex = getColumnIndexOrThrow(r, "vg_id")
                    val ftIndex = getColumnIndexOrThrow(r, "ft")
                    val stIndex = getColumnIndexOrThrow(r, "st")
                    val hfIndex = getColumnIndexOrThrow(r, "hf")
                    val bl_1Index = getColumnIndexOrThrow(r, "bl_1")
                    val bl_2Index = getColumnIndexOrThrow(r, "bl_2")
                    val bs_1Index = getColumnIndexOrThrow(r, "bs_1")
                    val bs_2Index = getColumnIndexOrThrow(r, "bs_2")
                    // Only the first matching row is read; any further rows are ignored, and no
                    // match yields null.
                    return if (r.step()) {
                        // Null text columns become empty strings, integer columns are read as Long
                        // and narrowed to Int, which wraps values outside the Int range, and hf is
                        // true for any non-zero value.
                        val vg_id = if (r.isNull(vg_idIndex)) "" else r.getText(vg_idIndex)
                        val ft = r.getLong(ftIndex).toInt()
                        val st = r.getLong(stIndex).toInt()
                        val hf = r.getLong(hfIndex).toInt() != 0
                        val bl_1 = r.getLong(bl_1Index)
                        val bl_2 = r.getLong(bl_2Index)
                        val bs_1 = if (r.isNull(bs_1Index)) "" else r.getText(bs_1Index)
                        val bs_2 = if (r.isNull(bs_2Index)) "" else r.getText(bs_2Index)
                        DalnoVelTestModel(vg_id, ft, st, hf, bl_1, bl_2, bs_1, bs_2)
                    } else {
                        null
                    }
                } finally {
                    // The statement is closed in finally, so it is released after a row, after no
                    // row, and when a column lookup throws.
                    r.close()
                }
            }
            2 -> {
                p1 as AppCompatImageView
                (target as AvatarGuideFragment).let {
                    // If the fragment is no longer attached, activity is null and the tap does
                    // nothing.
                    it.activity?.onBackPressed()
                    return Unit
                }
            }
            3 -> {
                p1 as AppCompatImageView
                FilterResultActivity.defaultIndex.let {
                    EventLogger.logEvent("filters", "a_filters_view_history", AnalyticsLogger.NONE)
                    val f = target as FilterResultActivity
                    // Overlays are hidden before the pager smooth-scrolls to page 0, and the
                    // arrows are updated afterwards so they match the new page.
                    f.hideOverlays()
                    val pager = f.getViewPager()
                    if (pager != null) {
                        pager.setCurrentItem(0, true)
                    }
                    f.updateNavigationArrows()
                    return Unit
                }
            }
            else -> {
                p1 as Boolean
                (target as ImageListFragment).let {
                    // The sheet gets state 3 whatever the argument is, and the flag only decides
                    // whether the scroll-stop check below runs.
                    it.bottomSheetBehavior?.state = 3
                    if (p1) {
                        val sheet = it.bottomSheetBehavior
                        if (sheet == null || sheet.state != 3) {
                            it.photoRecyclerView?.stopScroll()
                        }
                    }
                    return Unit
                }
            }
        }
    }
}
