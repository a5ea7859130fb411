package app.iap2

/** What the subscription check found: no active subscription, a free trial, or a paid one. */
enum class PurchaseType {
    FREE,
    TRIAL,
    PAID
}
