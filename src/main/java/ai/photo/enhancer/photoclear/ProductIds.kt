package ai.photo.enhancer.photoclear

import app.iap.ProductCatalog

/**
 * Products of the 40%-off back offer as (product id, purchase type, offer tag): the yearly plan's
 * 40%-off offer and the yearly base plan it is measured against.
 */
object ProductIds {
    private const val TYPE_YEARLY = 8

    fun yearly(): Triple<String, Int, String> = product("y-40-percent-off")

    fun originalProduct(): Triple<String, Int, String> = product("subyearlybase")

    /** The half-off retain page's plans as (purchase type, offer tag): the yearly half-price offer and the yearly base plan. */
    fun mainProduct(): Pair<Int, String> = app.helper.SubscriptionHelper.yearlyDiscountProduct()

    fun secondaryProduct(): Pair<Int, String> = app.helper.SubscriptionHelper.yearlyBaseProduct()

    private fun product(tag: String) = Triple(ProductCatalog.productIdOf(TYPE_YEARLY), TYPE_YEARLY, tag)

    /** Whether purchases from these pages carry group tags: when the remote config names a prefix. */
    fun isTaggingEnabled(): Boolean = TagPrefixProvider.getInstance().getPrefix().isNotEmpty()

    /** The primary group: users the remote config shows the "A" paywall style. */
    fun isPrimaryGroup(): Boolean = app.avatar.repo.RemoteConfig.getInstance().getIapStyle() == "A"
}
