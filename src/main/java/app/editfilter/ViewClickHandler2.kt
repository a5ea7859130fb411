/*
 * Routes click and state callbacks for several screens through one function type, choosing by the
 * kind fixed at construction and casting target and argument to match. Kind 0 cancels the editor
 * view model's work and launches a new activity block. Kind 1 logs and closes a beauty model
 * dialog, and kind 2 logs an avatar result's ready state once. Kind 4 starts a face request job
 * unless one is running, and other kinds select page 2 of a list. Kind 3, the continue button,
 * logs events and then starts a purchase that matches the selected plan.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoBeautifyPanel
import app.iap.IapRepo
import app.security.SignatureVerifier as PurchasePreparer
import app.iap2.EventNames
import app.security.signature.SignatureVerifier
import app.ui.beautydialog.BeautyModelDialog
import app.ui.util.EventKeys
import app.helper.SubscriptionHelper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.StringFormatter
import app.beautify.panel.StartRequestJobLambda
import kotlinx.coroutines.launch

class ViewClickHandler2(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        when (kind) {
            0 -> {
                view as AppCompatImageView
                val activity = target as PhotoEditActivity
                activity.getViewModel().cancel()
                activity.launch(block = PhotoEditActivity.PhotoEditActivityBlock(activity, null))
            }

            1 -> {
                view as AppCompatTextView
                val holder = target as BeautyModelDialog
                // Mode 2 logs modelwrong_close, and any other mode logs modellod_close.
                val event = if (holder.currentMode == 2) "modelwrong_close" else "modellod_close"
                holder.logEvent(event)
                holder.close()
            }

            2 -> {
                // A null argument is ignored. The pendingStateCheck flag is cleared before
                // logging, so the ready state is logged at most once until the flag is set again.
                val isReady = view as Boolean?
                if (isReady != null) {
                    val avatarActivity = target as AvatarStyleResultActivity
                    if (avatarActivity.pendingStateCheck) {
                        avatarActivity.pendingStateCheck = false
                        avatarActivity.logReadyState(isReady)
                    }
                }
            }

            3 -> {
                view as View
                val iapActivity = target as IapAiVideoActivity
                IapActivity.logContinueClick()

                // Users who are not free also log a_iap_N_continue.
                if (!iapActivity.isFreeUser()) {
                    EventLogger.logEvent(
                        "iap",
                        "a_iap_N_continue",
                        AnalyticsLogger.debugEnabled
                    )
                }

                EventLogger.logEvent(
                    "video",
                    "a_video_iap_continue_all",
                    AnalyticsLogger.debugEnabled
                )
                // userType is free or normal, and it feeds into the event name built by
                // StringFormatter.concat.
                val userType = if (iapActivity.isFreeUser()) "free" else "normal"
                val event = StringFormatter.concat(
                    "a_video_iap_continue_",
                    userType,
                    "log",
                    "video",
                    "contentType"
                )
                EventLogger.logEvent("video", event, AnalyticsLogger.debugEnabled)

                iapActivity.footerView.value?.visibility = View.VISIBLE

                val selected = iapActivity.selectedView
                val mainPlan = iapActivity.getMainPlanView()

                // Only the main plan and second plan views trigger a purchase; any other selection
                // just logs and shows the footer.
                if (selected == mainPlan) {
                    // Free users go through the full purchase setup below, while others call
                    // buyAlt.
                    if (iapActivity.isFreeUser()) {
                        SignatureVerifier.verifySignature(iapActivity)
                        PurchasePreparer.prepare(iapActivity)

                        // The IapRepo instance is fetched again at each step, and
                        // clearCompliantLists runs before the origin tags and buy suffixes are
                        // added.
                        val iapRepo = IapRepo
                        iapRepo.getInstance(iapActivity).debug = AnalyticsLogger.debugEnabled

                        val repoInstance = iapRepo.getInstance(iapActivity)
                        repoInstance.clearCompliantLists()

                        val repoInstance2 = iapRepo.getInstance(iapActivity)
                        val year3 = EventKeys.year3Key()
                        val ve = repoInstance2.veSuccessSuffixes
                        val origin = iapActivity.getOriginName()
                        iapActivity.addOriginTags(origin, year3, ve)

                        val repoInstance3 = iapRepo.getInstance(iapActivity)
                        var promoTag = iapActivity.getPromoTag()

                        // A null promo tag or VIP key becomes an empty string, so both suffixes
                        // are always added.
                        if (promoTag == null) promoTag = ""
                        val buySuffixes = repoInstance3.vipBuySuffixes

                        buySuffixes.add(promoTag)

                        var vipKey = iapActivity.getVipKey()

                        if (vipKey == null) vipKey = ""
                        buySuffixes.add(vipKey)


                        // The trial product pair holds the trial id as a Number first and the
                        // product id as a String second.
                        val trialProduct = SubscriptionHelper.yearlyTrialProduct()
                        val productTrialId = (trialProduct.first as Number).toInt()
                        val productId = trialProduct.second as String

                        iapActivity.requestPurchase(
                            false,
                            1004,
                            productId,
                            2400,
                            EventNames.getScreenName(iapActivity.getPriceId()),
                            productTrialId
                        )
                    } else {
                        iapActivity.buyAlt()
                    }
                } else {
                    val secondView = iapActivity.secondPlanView.value
                    if (selected == secondView) {
                        iapActivity.buyAndLog()
                    }
                }
            }

            4 -> {
                view as View
                val panel = target as AutoBeautifyPanel
                val existingJob = panel.faceJob
                // A new start job is launched only when no face job exists or the previous one is
                // no longer active, so repeated taps do not stack requests.
                if (existingJob == null || !existingJob.isActive) {
                    val startJob = panel.launchAction(StartRequestJobLambda(panel, false))
                    panel.faceJob = startJob
                }
            }

            else -> {
                view as AppCompatTextView
                val dialogActivity = target as MiroToListActivity
                dialogActivity.selectPage(2)
            }
        }
    }
}
