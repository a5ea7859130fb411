package ai.photo.enhancer.photoclear.pages.d_iap

import androidx.appcompat.widget.AppCompatTextView

/**
 * Base of the back-offer paywalls (the page shown when a paywall is left unpaid): the plain
 * paywall base with the page's layout, its entry code and source, the tag of the purchase it
 * starts and the hooks these pages override.
 */
abstract class BaseIapActivity : IapActivity() {

    /** Tag of the purchase the page started last (the one a later result belongs to). */
    var purchaseTag: String? = null
        private set

    open fun getLayoutResId(): Int = 0
    override fun getLayoutRes(): Int = getLayoutResId()

    open fun getLeftTextView(): AppCompatTextView? = null
    open fun getRightTextView(): AppCompatTextView? = null

    open fun isDialogStyle(): Boolean = false
    open fun isTransparent(): Boolean = false

    /** The paywall code the page was opened with (extra "e_i"). */
    fun getEntryType(): Int = getPageCode()

    /** The source the page was opened from (extra "ei_src"). */
    fun getEntrySource(): Int = source

    /** Suffix naming why the back page shows: "_fail" after a purchase failed here, else none. */
    fun getFailType(): String = if (purchaseFailed) "_fail" else ""
    private var purchaseFailed = false

    fun setPurchaseTag(tag: String) {
        purchaseTag = tag
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersive()) enableImmersiveMode()
    }

    /** The page's show events. */
    open fun logBackShown() {
        notifyBackPageShown()
    }

    override fun logNShowDefault() = logBackShown()

    /** Product details came in from the store. */
    open fun onPriceLoaded() {}

    override fun onReady() = onPriceLoaded()

    /** The page's countdown ran out. */
    open fun onAutoClose() {}

    /** A purchase went through: [produceId] is its product, [message] the purchase data. */
    open fun onPurchaseResult(produceId: String, message: String?) {}

    override fun onPriceLoaded(tag: String, price: String) {
        super.onPriceLoaded(tag, price)
        onPurchaseResult(tag, price)
    }

    override fun onPurchaseFailed(iapException: app.iap2.BillingException) {
        purchaseFailed = true
        super.onPurchaseFailed(iapException)
    }

    companion object {
        @JvmStatic
        fun notifyBackPageShown() = IapActivity.notifyBackPageShown()
    }
}
