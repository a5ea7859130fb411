/*
 * Callbacks for product selection, loading, pricing and purchase outcome; only four of them lack a
 * no-op default.
 */
package app.billing.callbacks

import app.iap2.BillingException

interface ProductCallbacks {

    fun onProductSelected(produceId: String, productType: String?, priceText: String?){}
    fun onProductsLoaded(exception: BillingException)
    fun onStart2()
    fun onPriceLoaded(tag: String, price: String)
    fun onClosed()

    fun onQueryStarted() {}
    fun onPurchaseSuccess(produceId: String, token: String?) {}
    fun onPurchaseCancel() {}
}
