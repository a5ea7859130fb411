package app.iap

import com.android.billingclient.api.Purchase

// Passes the sku and the first purchase's data to every registered price listener
suspend fun IapRepo.notifyListenerPurchaseSuccess(purchases: List<Purchase>?, sku: String, purchaseType: String) {
    val firstPurchase = purchases?.firstOrNull()
    priceListeners.forEach { inputListener ->
        inputListener.onPriceLoaded(sku, firstPurchase?.d().orEmpty())
        inputListener.onProductSelected(sku, firstPurchase?.d(), purchaseType)
    }
}
