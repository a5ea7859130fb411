/*
 * Dispatches one of seven actions by caseIndex on a receiver cast to that case's type. Some cases
 * navigate or start a half-off purchase and return Unit. Others compute a value: case 2 builds a
 * BitmapEvictionCache sized from the device performance level, case 4 looks up a visible view in
 * the last photo-list item, and case 5 finds the model matching the result page's timestamp. The
 * shared locals found and limit are used only by those cases, and found stays null when nothing
 * matches.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapHalfOffActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import android.app.ActivityManager
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.Function0
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.cache.BitmapEvictionCache
import app.cache.MutexHybridImageCache as ImageLoaderBuilder
import app.iap.IapRepo
import app.security.SignatureVerifier as PurchaseAudit
import app.security.SignatureVerifier as PurchaseGuard
import app.helper.SubscriptionHelper
import app.iap2.EventNames
import app.perf.DevicePerformance
import app.util.StringUtils
import app.enhancer.data.BrareLorDataRepo
import app.model.BrareLorModel

/**
 * Any caseIndex above 5 runs the video face-dialog branch.
 */
class BranchingActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        var found: Any? = null
        var limit = 1
        val b1 = receiver
        when (caseIndex) {
            0 -> {
                val activity = b1 as NewResultShareActivity
                val i1 = activity.fromType
                // One fromType value returns to the main screen with CLEAR_TOP and two extras. Any
                // other value opens the photo list and then the preview. Only that else branch
                // calls closeScreen.
                if (i1 == 1123341) {
                    val intent = Intent(activity, RMain::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("ei_ti", 12)
                    intent.putExtra("ei_f", 701)
                    activity.startActivity(intent)
                } else {
                    SelectPhotoActivity.Launcher.startPhotoList(activity, i1, null)

                    val s = activity.imagePath
                    // A null imagePath is passed to the preview as an empty string.
                    NewPreviewActivity.Launcher.start(activity, s ?: "", activity.fromType, null, 16)
                    activity.closeScreen()
                }
                return Unit
            }
            1    -> {
                val activity = b1 as IapHalfOffActivity
                // The event name is built from the page's origin name.
                val s = StringUtils.buildItemId("a_iap_half_click", activity.getOriginName(), "log", "iap", "contentType")
                EventLogger.logEvent("iap", s, AnalyticsLogger.NONE)
                // Both checks run before the repo is reset and tagged.
                PurchaseGuard.check(activity)
                PurchaseAudit.check(activity)
                val u = IapRepo.Companion

                u.getInstance(activity).debug = AnalyticsLogger.NONE
                u.getInstance(activity).clearCompliantLists()
                val z_ = u.getInstance(activity)
                // The second tag depends on whether a high tier is active.
                activity.addOriginTags("home_discount", if (SubscriptionHelper.isHighTierActive()) "new_halfyear" else "halfyear", z_.veSuccessSuffixes)
                val h_ = SubscriptionHelper.yearlyDiscountProduct()
                val intValue = (h_.first as kotlin.Number).toInt()
                // The product's second element is the id string and its first is the last int;
                // 1008 and 2802 are fixed ints passed by position.
                activity.requestPurchase(false, 1008, h_.second as String, 2802, EventNames.mapPriceId(activity.getPriceId()), intValue)
                return Unit
            }
            2    -> {
                val u_ = b1 as ImageLoaderBuilder
                // Maps the performance level to a size in MiB: level 0 gets 256, level 1 gets 512
                // and level 2 gets 1024. Any other level gets memoryClass divided by 12, or stays
                // at 1 when that quotient is 0. For example, a memoryClass of 192 gives 16 MiB.
                val c = DevicePerformance.level(u_.context)
                if (c != 0) {
                    if (c != 1) {
                        if (c != 2) {
                            val systemService = u_.context.getSystemService("activity") as ActivityManager
                            val i1 = systemService.getMemoryClass() / 12
                            if (i1 > 0) {
                                limit = i1
                            }
                        } else {
                            limit = 1024
                        }
                    } else {
                        limit = 512
                    }
                } else {
                    limit = 256
                }

                // Multiplying by 1048576 turns MiB into bytes; the largest fixed case, 1024, gives
                // 1073741824, which still fits in an Int.
                return BitmapEvictionCache(limit * 1048576, u_)

            }
            // Runs the wrapped function, discards its result and returns Unit.
            3    -> {
                (b1 as Function0<*>).invoke()
                return Unit
            }
            4    -> {
                val activity = b1 as BrareLorActivity
                val rv: RecyclerView? = activity.photoList
                if (rv != null) {
                    // This is the last adapter position; an empty adapter gives -1 and skips the
                    // lookup.
                    val i1 = activity.photoAdapter.itemCount - 1
                    if (i1 >= 0) {
                        // findViewHolderForAdapterPosition returns null when that item is not laid
                        // out, for example when it is scrolled off screen.
                        val e_ = rv!!.findViewHolderForAdapterPosition(i1)

                        if (e_ != null) {
                            val itemView = e_.itemView
                            if (itemView != null) {
                                val view = itemView.findViewById<View>(2131362549)
                                // 0 is View.VISIBLE, so the view is returned only when it is
                                // visible; otherwise found stays null.
                                if (view != null && view.getVisibility() == 0) {
                                    found = view
                                }
                            }
                        }
                    }
                }
                return found
            }
            5    -> {
                val c = BrareLorDataRepo.Companion
                val activity = b1 as BrareLorResultActivity
                val a_ = c.getInstance(activity)
                // The timestamp is unboxed through Number. The first model whose beginTimestamp
                // equals it is returned, or null if none matches or the list is empty.
                val longValue = (activity.modelTimestamp.value as Number).toLong()
                for (o1 in a_.brareLorModels) {
                    val a_1 = o1 as BrareLorModel
                    if (a_1.beginTimestamp == longValue) {
                        found = a_1
                        break
                    }
                }
                return found
            }
            else -> {
                EventLogger.logEvent("video", "a_video_choose_tips_click", AnalyticsLogger.NONE)
                (b1 as AiVideoSelectTwoFaceActivity).showFaceDialog(1)
                return Unit
            }
        }
    }
}
