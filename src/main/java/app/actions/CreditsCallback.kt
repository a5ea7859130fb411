/*
 * Each instance keeps a target object and a fixed kind, and each invoke call casts the target and
 * the argument to the types that kind expects before acting on them. Because kind never changes,
 * one instance serves one role, and a target or argument of the wrong type fails at its cast with
 * an exception. Kinds 2 and 3 return the result of the call they forward to, and every other
 * branch returns Unit. The largest branch, kind 4, picks between buying a credits pack and
 * starting a monthly, trial or yearly subscription purchase, using the loading dialog and the
 * purchase flags stored on the activity as gates.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.adapter.VideoSelectFragment
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap2.EventNames as PurchaseSource
import app.dialog2.HintDialog
import app.security.SignatureVerifier as PurchaseGuardMonthly
import app.security.SignatureVerifier as PurchaseGuardTrial
import app.security.SignatureVerifier as PurchaseGuardYearly
import app.security.SignatureVerifier as PurchaseVerifierMonthly
import app.security.SignatureVerifier as PurchaseVerifierTrial
import app.guard.SignatureGuard
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import util.IapEventLogger
import app.ui.util.EventKeys
import com.inmobi.media.Ln
import com.inmobi.media.c6_2
import com.inmobi.media.l1_2
import com.inmobi.media.oi
import log.Logger
import java.util.Arrays

/**
 * Callback dispatcher chosen by [kind]:
 * 0 face select photo list visibility, 1 avatar result credits text, 2-3 InMobi callbacks,
 * 4 credits detail continue, 5 album view click, other values the hint dialog confirm.
 */
class CreditsCallback(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Whichever when branch runs supplies the return value of invoke, so each branch ends with the
     * value it returns.
     */
    override fun invoke(p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // A null flag is accepted and ignored, and only a non-null value changes the
                // lists.
                val show = p1 as Boolean?
                if (show != null) {
                    val activity = target as MelvoNorPhotoActivity
                    // The two recycler views get opposite visibilities: show = true hides
                    // photoListRecyclerView and shows the other, and show = false does the
                    // reverse.
                    activity.photoListRecyclerView?.visibility =
                        if (!show) View.VISIBLE else View.GONE
                    activity.getPhotoRecyclerView()?.visibility =
                        if (!show) View.GONE else View.VISIBLE
                    Logger.logWithTag(
                        "MelvoNorPhotoActivity_data",
                        "is show Photo List $show",
                    )
                }
                Unit
            }
            1 -> {
                // The value is a count formatted as text into a string resource, and a null count
                // leaves the banner as it is.
                val left = p1 as Int?
                if (left != null) {
                    // The safe cast skips the update without error when bannerView is not an
                    // AppCompatTextView.
                    val activity = target as AvatarResultActivity
                    (activity.bannerView as? AppCompatTextView)?.text = activity.resources.getString(
                        2131953261,
                        left.toString(),
                    )
                }
                Unit
            }
            2 -> {
                // This branch returns whatever Ln.b returns rather than Unit.
                Ln.b(target as View, p1 as oi)
            }
            3 -> {
                // The target is passed as the first argument, and the call's result becomes the
                // return value.
                l1_2.a(target as l1_2, p1 as c6_2)
            }
            4 -> {
                // The tapped view is only type-checked and is not used after this.
                p1 as AppCompatTextView
                val activity = target as MiroToActivity
                // A tap while the loading dialog is showing does nothing at all.
                if (!activity.getLoadingDialog().isShowing()) {
                    // A valid stored purchase type sends the tap to the credits pack purchase
                    // instead of a subscription.
                    if (ProductCatalog.isValidType(
                            IapRepo.getInstance(activity).purchaseType,
                        )
                    ) {
                        EventLogger.logEvent(
                            "iap",
                            "iap_credits_detailpack_continue",
                            AnalyticsLogger.debugEnabled,
                        )
                        // subscriptionFlow is cleared before buyCreditsPack runs, so that call
                        // sees it as false.
                        activity.subscriptionFlow = false
                        activity.buyCreditsPack()
                    } else {
                        // These continue events are logged on every subscription tap, even when
                        // the checks below then block the purchase.
                        IapEventLogger.log("iap_credits_continue")
                        IapEventLogger.log("a_iap_continue_all")
                        // Two extra events are logged when the current plan is not a trial.
                        if (!MiroToActivity.isTrialPlan(activity)) {
                            IapEventLogger.log("a_iap_N_continue_all")
                            IapEventLogger.log("a_iap_N_continue")
                        }
                        // Any one of these conditions blocks the purchase: the loading dialog is
                        // showing, a purchase has already started, purchases are locked, or a
                        // valid purchase type is stored.
                        if (!(activity.getLoadingDialog().isShowing() || activity.purchaseStarted || activity.purchaseLocked ||
                                ProductCatalog.isValidType(
                                    IapRepo.getInstance(activity).purchaseType,
                                ))
                        ) {
                            // Page 1 of the plan pager means monthly, and a null pager counts as
                            // page 0.
                            val isMonth = (activity.getPlanPager()?.currentItem ?: 0) == 1
                            // The flags are set before onPurchaseStart, so a second tap is stopped
                            // by the purchaseStarted guard above.
                            activity.purchaseStarted = true
                            activity.purchaseCanceled = false
                            activity.monthSelected = isMonth
                            activity.onPurchaseStart()
                            // The pager is read again at this point instead of reusing isMonth, so
                            // the branch follows the page as it is now.
                            if ((activity.getPlanPager()?.currentItem ?: 0) == 1) {
                                // Each plan branch runs its signature checks, copies the debug
                                // flag into the repo, records the plan key, and starts the
                                // purchase with the product pair's first value as an Int and its
                                // second as a String.
                                PurchaseGuardMonthly.check(activity)
                                PurchaseVerifierMonthly.check(activity)
                                IapRepo.getInstance(activity).debug =
                                    AnalyticsLogger.debugEnabled
                                activity.selectPlan(EventKeys.monthPlanKey())
                                val monthly = SubscriptionHelper.monthlyBaseProduct()
                                IapRepo.getInstance(activity).startPurchase(
                                    activity,
                                    1011,
                                    3006,
                                    (monthly.first as Number).toInt(),
                                    monthly.second as String,
                                    true,
                                    PurchaseSource.fromCode(49),
                                )
                            } else if (MiroToActivity.isTrialPlan(activity)) {
                                // A non-monthly page counts as a trial when isTrialPlan says so,
                                // and this is the one branch that passes false as the sixth
                                // startPurchase argument.
                                PurchaseGuardTrial.check(activity)
                                PurchaseVerifierTrial.check(activity)
                                IapRepo.getInstance(activity).debug =
                                    AnalyticsLogger.debugEnabled
                                activity.selectPlan(EventKeys.year3Key())
                                val trial = SubscriptionHelper.yearlyTrialProduct()
                                IapRepo.getInstance(activity).startPurchase(
                                    activity,
                                    1011,
                                    3006,
                                    (trial.first as Number).toInt(),
                                    trial.second as String,
                                    false,
                                    PurchaseSource.fromCode(49),
                                )
                            } else {
                                // The yearly branch adds an inline check of 31 signature
                                // characters, indices 1021 to 1051, against a fixed 31-character
                                // string.
                                PurchaseGuardYearly.check(activity)
                                // Compares part of the app signature with the expected value,
                                // randomly as a prefix or as a whole
                                try {
                                    // substring throws when the signature is shorter than 1052
                                    // characters, and the catch below turns that into a failed
                                    // check.
                                    val bytes = SignatureGuard
                                        .signature(activity)
                                        .substring(1021, 1052)
                                        .toByteArray(Charsets.UTF_8)
                                    val bytes2 =
                                        "d512d6418192c9a23f0d796aa460420"
                                            .toByteArray(Charsets.UTF_8)
                                    // The parity of the current time in milliseconds decides
                                    // whether a prefix comparison or a full comparison runs.
                                    if (System.currentTimeMillis() % 2L == 0L) {
                                        // With 31 bytes, bytes.size / 2 is 15, so end falls in
                                        // 0..14 and the loop compares indices 0 through end
                                        // inclusive; for end = 3, only the first four bytes must
                                        // match.
                                        val end = SignatureGuard.random.nextInt(0, bytes.size / 2)
                                        var index = 0
                                        var result: Int
                                        while (true) {
                                            // Passing end with no mismatch sets result to
                                            // 134217728, which equals 0x8000000.
                                            if (index > end) {
                                                result = 134217728
                                                break
                                            }
                                            if (bytes[index] != bytes2[index]) {
                                                // A mismatch sets 16, which is not 0x8000000.
                                                result = 16
                                                break
                                            }
                                            index++
                                        }
                                        // The xor is zero only when result is exactly 0x8000000,
                                        // so any mismatch reaches fail.
                                        if (result xor 0x8000000 != 0) {
                                            SignatureGuard.fail()
                                        }
                                    } else if (!Arrays.equals(bytes2, bytes)) {
                                        // Arrays.equals needs the same length and the same content
                                        // at every index.
                                        SignatureGuard.fail()
                                    }
                                } catch (e: Exception) {
                                    // Any exception from reading or comparing the signature is
                                    // also treated as a failed check.
                                    e.printStackTrace()
                                    SignatureGuard.fail()
                                }
                                IapRepo.getInstance(activity).debug =
                                    AnalyticsLogger.debugEnabled
                                activity.selectPlan(EventKeys.yearKey())
                                val yearly = SubscriptionHelper.yearlyBaseProduct()
                                // This call runs after the check block whatever its outcome, as
                                // far as this method's control flow goes.
                                IapRepo.getInstance(activity).startPurchase(
                                    activity,
                                    1011,
                                    3006,
                                    (yearly.first as Number).toInt(),
                                    yearly.second as String,
                                    true,
                                    PurchaseSource.fromCode(49),
                                )
                            }
                        }
                    }
                }
                Unit
            }
            5 -> {
                p1 as View
                // A null viewModel or clickEvent skips the send, and trySend does not suspend; its
                // result is ignored, so an event that cannot be delivered is dropped.
                val viewModel = (target as VideoSelectFragment).viewModel
                viewModel?.clickEvent?.trySend(Unit)
                Unit
            }
            else -> {
                p1 as View
                // The dialog is dismissed before onConfirm is called, and the listener cast throws
                // if the listener is null or of another type.
                val dialog = target as HintDialog
                dialog.dismiss()
                (dialog.listener as HintDialog.HintDialogListener).onConfirm()
                Unit
            }
        }
    }
}
