package app.iap

import billing.PurchaseRecord

// Gets the formatted price of a price entry
object FormattedPriceGetter : (PurchaseRecord.PriceDetails) -> String {
    override fun invoke(details: PurchaseRecord.PriceDetails): String {
        return details.formattedPrice
    }
}
