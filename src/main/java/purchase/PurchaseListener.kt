package purchase

import app.billing.callbacks.ProductCallbacks
import app.iap2.BillingException

/**
 * A purchase's outcome for the enhance result page. It hears IapRepo as a price listener: a
 * verified purchase comes as onPriceLoaded (its product and token), a billing error as
 * onProductsLoaded, a cancel as onStart2.
 */
interface PurchaseListener : ProductCallbacks {
    fun onPurchaseFailed(iapException: BillingException)
    fun onPurchaseCanceled()
    fun onPurchasePending()

    override fun onPriceLoaded(tag: String, price: String) = onPurchaseSuccess(tag, price)
    override fun onProductsLoaded(exception: BillingException) = onPurchaseFailed(exception)
    override fun onStart2() = onPurchaseCanceled()
    override fun onClosed() {}
}
