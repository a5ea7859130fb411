package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.appcompat.widget.SwitchCompat

/**
 * Paywall variant F4 (behind RIapF4): a monthly and a yearly card; with the switch on, the
 * yearly card is bought at the 40%-off offer.
 */
open class IapF4Activity : IapActivity() {

    val monthlyCard: View? by lazyView(R.id.screens_f4_monthly)
    val yearlyCard: View? by lazyView(R.id.screens_f4_yearly)
    private val discountSwitch: SwitchCompat? by lazyView(R.id.screens_f4_switch)
    var selectedPlanView: View? = null

    val isSwitchOn: Boolean get() = discountSwitch?.isChecked == true

    override fun getLayoutId(): Int = R.layout.screens_iap_f4

    override fun setupViews() {
        monthlyCard?.setOnClickListener { selectPlan(it, true) }
        yearlyCard?.setOnClickListener { selectPlan(it, true) }
        findViewById<View>(R.id.screens_f4_continue)?.setOnClickListener { onContinueClick() }
        yearlyCard?.let { selectPlan(it, false) }
    }

    override fun onCloseClicked() {
        if (!cancelled) logCloseEvent()
        finishPurchaseFlow(false)
    }

    /** Marks [view] as the chosen card; [fromUser] logs the tap. */
    fun selectPlan(view: View, fromUser: Boolean) {
        selectedPlanView = view
        monthlyCard?.isSelected = view == monthlyCard
        yearlyCard?.isSelected = view == yearlyCard
        selectPlan(if (view == monthlyCard) PLAN_MONTH else PLAN_YEAR)
        if (fromUser) {
            if (view == monthlyCard) logMonthClick() else logYearClick()
        }
    }

    override fun onContinueClick() {
        cancelled = true
        if (showRestoreEmpty()) return
        when {
            selectedPlanView == monthlyCard -> buyAndLog()
            isSwitchOn -> startPurchase()
            else -> buyAlt()
        }
    }

    /** Buys the yearly plan at its 40%-off offer. */
    fun startPurchase() {
        logNBuy("year40")
        requestPurchase(false, PAGE_SUBSCRIBE, OFFER_YEAR_40, getPageCode(), getOriginName(), TYPE_YEAR)
    }

    companion object {
        const val OFFER_YEAR_40 = "year-40-off"
    }
}
