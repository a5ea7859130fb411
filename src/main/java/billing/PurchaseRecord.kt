package billing

/** A store purchase entry. */
class PurchaseRecord private constructor() {
    /** One price of the entry, as the store formats it. */
    interface PriceDetails {
        val formattedPrice: String
        val priceCurrencyCode: String
    }
}
