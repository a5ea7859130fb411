/*
 * Premium here means a type ProductCatalog accepts as valid.
 */
package billing

fun isPremium(purchaseType: Int): Boolean = PurchaseTypes.isPremium(purchaseType)
