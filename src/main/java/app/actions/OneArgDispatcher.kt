/*
 * Routes one argument to an action chosen by kind. Kind 0 puts a new face list into the photo
 * activity's adapter and updates its bottom bar. Kind 1 handles save-all from the restore result
 * banner. Any other kind opens the more menu of an image list fragment. Every cast on target or
 * argument throws ClassCastException when kind does not match their types.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import app.album.ui.ReportActionHandler
import app.cache.FaceData
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.restore.result2.RestoreResultBanner
import app.widget.TooltipPopup
import device.ActivityUtils
import log.Logger

/**
 * Runs one of several single-argument actions on [target], selected by [kind].
 */
class OneArgDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val list = p1 as List<FaceData>
                Logger.logWithTag(
                    "MelvoNorPhotoActivity_data",
                    "update data size " + list.size
                )

                val activity = target as MelvoNorPhotoActivity


                activity.photoAdapter?.run {
                    mDataList = list
                    notifyDataSetChanged()
                }

                // The bottom bar update is posted to the recycler view, so it runs in a later pass
                // of the main queue. If the view is null, nothing is posted and the bar keeps its
                // state.
                activity.getPhotoRecyclerView()?.post(
                    Runnable {
                        activity.updateBottomBar(!list.isNullOrEmpty())
                    }
                )
                Unit
            }

            1 -> {
                val dialog = target as RestoreResultBanner
                val activity = dialog.listener.activity
                // Logging, the paywall and saving happen only while the activity is alive. The
                // banner is dismissed in either case.
                if (ActivityUtils.isAlive(activity)) {
                    RestoreResultActivity.logEvent("backpop_save_all")
                    RestoreResultActivity.logEvent("backpop_save_" + activity.getLogSuffix())
                    // Users without a pro subscription are sent to the purchase screen instead of
                    // saving.
                    if (!ProductCatalog.isPro(IapRepo.getInstance(activity).subscription)) {
                        IapAIRestoreActivity.startRestore(activity, 68, 1003, 41)
                    } else {
                        activity.saveAll()
                    }
                }
                dialog.dismiss()
                Unit
            }

            else -> {
                val view = p1 as View
                showMoreMenu(target as ImageListFragment, view)
            }
        }
    }
}


private fun showMoreMenu(fragment: ImageListFragment, view: View) {
    if (fragment.isSpecialProcess()) {
        AnalyticsLogger.logImgList("img_list_more_click_filters")
        AnalyticsLogger.logImgList("img_list_more_click_all")
    }

    // Without a context the popup is skipped, though the analytics events may already be logged.
    val context = fragment.context ?: return
    TooltipPopup.PopupHelper.show(context, view, false, ReportActionHandler(fragment))
}
