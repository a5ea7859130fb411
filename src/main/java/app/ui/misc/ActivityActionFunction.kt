/*
 * Runs one of five unrelated actions, picked by kind, on the params object, which each branch
 * casts to the type it expects. Kind 0 returns a dimension in pixels from a view's resources. Kind
 * 1 and the default branch are screen actions that return Unit. Kind 2 starts a payback purchase
 * and logs its event names, and kind 3 hands off to we_2.c. Any kind other than 0 to 3, negatives
 * included, takes the default branch, and a params object of the wrong type throws
 * ClassCastException.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.analytics.EventLogger
import android.view.View
import app.iap.IapRepo as BillingManager
import com.inmobi.media.we_2
import i.AppConfig
import core.LogTarget
import app.dialog.IapDialog as DialogHost
import support.PaybackPricing
import tracking.EventSuffix

class ActivityActionFunction(val params: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return (params as View).context.resources.getDimensionPixelSize(2131165536)
            }
            1 -> {
                val activity = params as NewResultShareActivity
                SelectPhotoActivity.Companion.start(activity, 4331414, null, 28)
                activity.closeScreen()
                return Unit
            }
            2 -> {
                val state = (params as DialogHost).state
                val product = PaybackPricing.getProduct()
                val activity = state.activity
                // This runs before the event names below are appended, so whatever it clears
                // cannot remove them.
                BillingManager.Companion.get(activity).clearCompliantLists()
                val purchaseLogs = BillingManager.Companion.get(activity).iapEventNames
                // Each purchase gets two names: one tagged with the current EventSuffix value and
                // one with the fixed _all ending.
                purchaseLogs.add("a_iap_payback_buy_G_" + EventSuffix.get())
                purchaseLogs.add("a_iap_payback_buy_G_all")
                // Users in the test group get extra purchase events
                if (IapActivity.Companion.isTestUser(state.source)) {
                    AppConfig.Companion.getInstance()
                    purchaseLogs.add("a_iap_change_test_buy_payback_A_" + EventSuffix.get())
                    purchaseLogs.add("a_iap_change_test_buy_all_A_" + EventSuffix.get())
                    purchaseLogs.add("a_iap_change_test_buy_payback_A_all")
                    purchaseLogs.add("a_iap_change_test_buy_all_A_all")
                }
                // product.first is converted with toInt() and product.second is passed as is. The
                // other arguments are the same for every payback purchase started here.
                BillingManager.startPurchaseWithDefaults(
                    BillingManager.Companion.get(activity),
                    activity,
                    1008,
                    2803,
                    product.first.toInt(),
                    product.second,
                    false,
                    "",
                    128
                )
                return Unit
            }
            3 -> {
                return we_2.c(params as we_2)
            }
            else -> {
                // The event name carries the current group name, so saves are counted per group.
                // It is logged before saveToGallery runs, so it is recorded even if saving then
                // throws.
                val itemId = "brarelor_results_save_" + AppConfig.Companion.getInstance().getGroupName()
                EventLogger.log("brarelor", itemId, LogTarget.DEFAULT)
                (params as BrareLorResultActivity).saveToGallery()
                return Unit
            }
        }
    }
}
