package app.iap

import billing.PurchaseRecord

// Gets the price currency code of a price entry
object PriceCurrencyCodeGetter : (PurchaseRecord.PriceDetails) -> String {
    override fun invoke(details: PurchaseRecord.PriceDetails): String {
        return details.priceCurrencyCode
    }
}
