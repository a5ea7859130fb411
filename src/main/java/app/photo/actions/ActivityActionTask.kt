/*
 * Runs one of five click or callback actions chosen by caseIndex, casting the shared receiver to
 * the type that case expects. Each instance pairs one receiver with one case, so invoke can be
 * passed around as a plain Function0. A receiver of the wrong type for its case fails with
 * ClassCastException at the cast. The cases move between screens, start a subscription purchase
 * after resetting the shared IapRepo tags, start a recreate job on the result page, or clear the
 * video crop view before finishing. Most cases return Unit; case 2 returns the result of its call.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.editor.jobs.RecreateResultJob
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap2.EventNames
import app.security.SignatureVerifier
import app.security7.SignatureVerifier as ProtectionVerifier
import app.ui.util.EventKeys
import com.inmobi.media.we_2
import kotlinx.coroutines.launch

/**
 * receiver is typed Any because each case casts it differently. A caseIndex outside 0..3 is not
 * rejected; it falls to the video-crop branch.
 */
class ActivityActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Empty fallback, used only when getVipKey returns null in case 1.
        val s = ""
        val b1 = receiver
        when (caseIndex) {
            0 -> {
                val activity = b1 as NewResultShareActivity
                // The photo list is started with a fixed integer argument while this screen is
                // still open, and the screen is closed afterward.
                SelectPhotoActivity.Launcher.startPhotoList(activity, 5343125)
                activity.closeScreen()
                return Unit
            }

            1    -> {
                val activity = b1 as IapFilterActivity
                // The continue click is logged for every user; the extra event is logged only when
                // isVip is false.
                IapActivity.logContinueClick()
                if (!activity.isVip()) {
                    EventLogger.logEvent("iap", "a_iap_N_continue", AnalyticsLogger.NONE)
                }
                // The selected card picks the path. On the filter card, a VIP user gets a full
                // purchase request and anyone else gets buyAndLog. On the secondary card, a VIP
                // user gets buyAndLog and anyone else gets buyAlt. If neither card is selected,
                // nothing is bought.
                if (activity.selectedView == activity.getFilterCard()) {
                    if (activity.isVip()) {
                        // Both verifiers run before any repo state is touched.
                        SignatureVerifier.verifySignature(activity)
                        ProtectionVerifier.verifySignature(activity)
                        val u = IapRepo.Companion
                        // Resets debug and calls clearCompliantLists on the shared repo before the
                        // origin and VIP tags below are added.
                        u.getInstance(activity).debug = AnalyticsLogger.NONE
                        u.getInstance(activity).clearCompliantLists()
                        val z_ = u.getInstance(activity)
                        val s1 = EventKeys.year3Key()
                        val r = z_.veSuccessSuffixes
                        // The origin tag goes into the repo's veSuccessSuffixes list, held in r.
                        activity.addOriginTags(activity.getOriginName(), s1, r)
                        val z_1 = u.getInstance(activity)
                        // A null promo tag and a null VIP key both fall back to an empty string,
                        // so both add calls always run.
                        val s3 = activity.getPromoTag() ?: ""
                        val s4 = z_1.vipBuySuffixes
                        s4.add(s3)
                        s4.add(activity.getVipKey() ?: s)
                        // The product pair supplies the price id string (second) and the last int
                        // argument (first). The page's price-tag pair supplies two more ints. Each
                        // is unboxed through Number because the pairs are untyped.
                        val h_ = SubscriptionHelper.yearlyTrialProduct()
                        val pair = activity.getPriceTag()
                        // Arguments are positional, so swapping which pair element is read changes
                        // what gets requested.
                        activity.requestPurchase(
                            false, (pair.first as kotlin.Number).toInt(), h_.second as String,
                            (pair.second as kotlin.Number).toInt(), EventNames.mapPriceId(activity.getPriceId()), (h_.first as kotlin.Number).toInt()
                        )
                    } else {
                        activity.buyAndLog()
                    }
                } else if (activity.selectedView == (activity.secondaryCard as View)) {
                    if (activity.isVip()) {
                        activity.buyAndLog()
                    } else {
                        activity.buyAlt()
                    }
                }
                return Unit
            }

            2    -> return we_2.g(b1 as we_2)

            3    -> {
                val activity = b1 as BrareLorResultActivity
                // The pending action and its cost are set before the progress UI shows and the job
                // starts; the cost defaults to 0 when there is no result model.
                EventLogger.logEvent("brarelor", "brarelor_results_recreate", AnalyticsLogger.NONE)
                activity.pendingAction = BrareLorResultActivity.Action.Recreate
                val b_ = activity.getResultModel()
                activity.pendingCosts = b_?.costs ?: 0
                activity.showProcessing()
                val recreateJob = RecreateResultJob(activity, null)

                // The job runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(block = recreateJob)

                return Unit
            }

            else -> {
                // Logged before the cast, so the event is sent even if the receiver has the wrong
                // type.
                EventLogger.logEvent("video", "a_video_crop_back", AnalyticsLogger.NONE)
                val activity = b1 as AiVideoCutPhotoActivity
                val videoCutView = activity.videoCutView
                // The listener, bitmap, output path and face rectangles are cleared before finish;
                // a null view skips all of this clearing.
                if (videoCutView != null) {
                    videoCutView.faceListener = null
                }
                if (videoCutView != null) {
                    videoCutView.bitmap = null
                    videoCutView.outputPath = ""
                    videoCutView.faceRects.clear()
                }
                activity.finish()
                return Unit
            }
        }
    }
}
