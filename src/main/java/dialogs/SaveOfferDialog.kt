package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View
import app.helper.SubscriptionHelper

/** The save offer: the trial or the yearly plan ([currentPlan]), or an ad to save this once. */
class SaveOfferDialog(page: NewResultShowActivity, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        fun onBuy(plan: Pair<Int, String>)
        fun onWatchAd()
        fun onDismiss()
    }

    val trialPlan: Pair<Int, String> = SubscriptionHelper.freeTrial()
    val normalPlan: Pair<Int, String> = SubscriptionHelper.yearlyBaseProduct()
    var currentPlan: Pair<Int, String> = normalPlan

    override fun configure() {
        titleView?.setText(R.string.p15_offer_title)
        exitButton?.visibility = View.GONE
        refreshPlan()
    }

    /** The pro button names the plan now offered. */
    fun refreshPlan() {
        proButton?.setText(if (currentPlan == trialPlan) R.string.p15_offer_trial else R.string.p15_offer_buy)
    }

    override fun onWatchAdClicked() = listener.onWatchAd()
    override fun onProClicked() = listener.onBuy(currentPlan)
    override fun onDismissed() = listener.onDismiss()
}
