/*
 * Acts as a producer with three modes. Mode 0 passes the target on. Mode 1 returns a subscription
 * product for the plan picker dialog. Any other mode drives a banner carousel holder, either
 * resuming its current page or advancing to the next one, and returns Unit.
 */
package app.callbacks5

import app.iap.SubscriptionProduct.MonthlyProduct
import app.iap.SubscriptionProduct.UltraProduct
import app.iap.UltraPlan
import app.lambdas.Producer
import app.facetemplate.HomeAdapter as VideoListAdapter

import com.inmobi.media.gi

import app.subscribe.PlanPickerDialog

class SwitchedBannerProvider(val target: Any?, val mode: Int) : Producer {
    override fun invoke(): Any? = when (mode) {
        0 -> gi.c(target as gi)
        1 -> {
            val self = target as PlanPickerDialog
            val product = self.currentPlan
            if (product !is UltraProduct || product !is MonthlyProduct) UltraPlan.ULTRA_MONTHLY.product else product
        }
        else -> {
            val carouselHolder = target as VideoListAdapter.BannerMultiTypeHolder
            val banner = carouselHolder.viewPager
            // While the pager is paused, the visible page is resumed instead of scrolled, so a
            // paused carousel never advances on this call.
            if (banner.paused) {
                carouselHolder.currentHolder?.onResume()
            } else {
                banner.scrollToNext()
            }
            Unit
        }
    }
}
