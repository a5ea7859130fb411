package billing

import app.iap.ProductCatalog

/** Purchase types as the store repository reports them; -1 means nothing bought. */
object PurchaseTypes {
    fun isPro(purchaseType: Int): Boolean = ProductCatalog.isValidType(purchaseType)

    fun isPremium(purchaseType: Int): Boolean = isPro(purchaseType)

    fun isVip(purchaseType: Int): Boolean = isPro(purchaseType)
}
