package app.callbacks5

import app.iap.SubscriptionProduct.UltraProduct
import app.iap.SubscriptionProduct.WeeklyProduct
import app.iap.UltraPlan
import app.lambdas.Producer
import app.subscribe.PlanPickerDialog

/**
 * Mode 1 picks the plan picker's weekly Ultra plan: the owned plan when it is one, else the
 * default weekly Ultra product.
 */
class BannerProvider(val target: Any?, val mode: Int) : Producer {
    override fun invoke(): Any? {
        val self = target as PlanPickerDialog
        val product = self.currentPlan
        return if (product !is UltraProduct || product !is WeeklyProduct) UltraPlan.ULTRA_WEEKLY.product else product
    }
}
