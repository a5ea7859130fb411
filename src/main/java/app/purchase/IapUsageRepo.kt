package app.purchase

/** The usage and purchase controller under the name its listeners and coroutines use. */
typealias IapUsageRepo = PurchaseManager
