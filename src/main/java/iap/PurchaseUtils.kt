package iap

import app.iap.ProductCatalog

/** Purchase checks on a stored purchase type. */
object PurchaseUtils {
    /** A type that names a product in the catalog counts as purchased; none (no store) is unpaid. */
    @JvmStatic
    fun isPurchased(type: Int): Boolean = ProductCatalog.isValidType(type)
}
