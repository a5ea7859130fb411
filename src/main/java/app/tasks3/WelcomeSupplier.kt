/*
 * Computes a value chosen by `type` on an untyped target. Type 0 reports whether the activity's
 * intent passes isEdbIntent. Type 1 resolves the dialog's current plan, using the monthly base
 * plan as fallback. Other types return a grid item width in pixels.
 */
package app.tasks3

import app.request.AdMobRequestSetter
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity
import app.facetemplate.HomeAdapter as LoadFlags
import app.helper.SubscriptionHelper
import app.iap.SubscriptionProduct
import app.subscribe.PlanPickerDialog

/**
 * Supplier whose result depends on [type].
 */
class WelcomeSupplier(val target: Any, val type: Int) : Function0<Any?> {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val activity = target as WelcomeNativeActivity
                AdMobRequestSetter.isEdbIntent(activity.intent)
            }

            1 -> {
                val dialog = target as PlanPickerDialog
                dialog.currentPlan.let { plan ->
                    if (plan !is SubscriptionProduct.OfferProduct || plan !is SubscriptionProduct.MonthlyProduct) {
                        SubscriptionHelper.monthlyBasePlan()
                    } else {
                        plan
                    }
                }
            }

            else -> {
                val helper = target as LoadFlags
                val context = helper.context
                // Screen width minus the edge padding, divided among the columns with integer
                // division. Example: 1080 px wide with 60 px padding gives (1080 − 60) / 3 = 340
                // on a phone; a 1600 px tablet with 80 px padding gives 1520 / 5 = 304.
                if (device.ActivityUtils.isTablet(context)) {
                    // Item width for five columns
                    val paddingTotal = context.resources.getDimensionPixelSize(R.dimen.shopping_item_padding_edge)
                    (context.resources.displayMetrics.widthPixels - paddingTotal) / 5
                } else {
                    // Item width for three columns
                    val paddingTotal = context.resources.getDimensionPixelSize(R.dimen.template_recycler_padding)
                    (context.resources.displayMetrics.widthPixels - paddingTotal) / 3
                }
            }
        }
    }
}
