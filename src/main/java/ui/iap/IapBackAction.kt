/*
 * Chooses one of five actions by actionType and casts target to the type that action expects. Case
 * 0 is the purchase path for IapLowPriceRetentionDialog. Cases 1 to 3 only return an object: a tag
 * DAO, a type parameter's upper bounds, or four text views from a CreditsDialog2. Any other value
 * calls onBackPressed on the activity.
 */
package ui.iap

import ai.photo.enhancer.photoclear.video.AiDalnoVelActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.impl.WorkDatabase_Impl
import brarelor.ui.CreditsDialog2
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap2.EventNames
import app.ui.util.EventKeys
import kotlin.jvm.internal.TypeParameterReference as KTypeParameterBase

class IapBackAction(
    private val target: Any,
    private val actionType: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (actionType) {

            0 -> {
                EventLogger.logEvent(
                    "iap",
                    "a_iap_Nback_click",
                    AnalyticsLogger.DEBUG
                )
                val function = target as IapLowPriceRetentionDialog
                // Set before the purchase starts, so ActionHandler case 0 and the dialog's
                // purchase button ignore further taps until a callback clears the flag.
                function.isPurchasing = true
                val activity = function.activity
                IapRepo.getInstance(activity).clearCompliantLists()
                EventKeys.addTrackingKeys(
                    "Nback",
                    "week",
                    IapRepo.getInstance(activity).veSuccessSuffixes
                )
                val group = function.testGroup
                // Extra event names are added only when a test group was assigned. For group "B"
                // the four names are a_iap_change_test_buy_Nback_B_week,
                // a_iap_change_test_buy_all_B_week, a_iap_change_test_buy_Nback_B_all and
                // a_iap_change_test_buy_all_B_all.
                if (group != null) {
                    val repo = IapRepo.getInstance(activity)
                    val param = "a_iap_change_test_buy_Nback_${group}_week"
                    val names = repo.iapEventNames
                    names.add(param)
                    names.add("a_iap_change_test_buy_all_$group" + "_week")
                    names.add("a_iap_change_test_buy_Nback_" + "$group" + "_all")
                    names.add("a_iap_change_test_buy_all_$group" + "_all")
                }
                val repo = IapRepo.getInstance(activity)
                // Reading the lazy computes the price on first use if bindContent has not already
                // done so. The pair holds amount first and currency second.
                val price: Pair<Int, String> = function.weekPrice.value
                val amount: Int = price.first
                val currency: String = price.second
                val param = EventNames.forId(39)
                // Uses the same arguments as the dialog's own purchase button, so both paths start
                // the same purchase.
                repo.startPurchaseWithDefaults(
                    activity = function.activity,
                    resid = 1008,
                    productResId = 2803,
                    priceAmount = amount,
                    priceCurrency = currency,
                    isSubscription = false,
                    productEventName = param
                )
                Unit
            }

            1 -> (target as WorkDatabase_Impl).workTagDao()

            2 -> (target as KTypeParameterBase).upperBounds

            3 -> {
                val dialog = target as CreditsDialog2
                // The list keeps the order given here.
                listOf<AppCompatTextView>(
                    dialog.findViewById(2131363838),
                    dialog.findViewById(2131363840),
                    dialog.findViewById(2131363839),
                    dialog.findViewById(2131363837)
                )
            }

            else -> {
                (target as AiDalnoVelActivity).onBackPressed()
                Unit
            }
        }
    }
}
