package app.iap

import com.android.billingclient.api.ProductDetails

/**
 * Sort key of a product: its place in the catalog, subscriptions first and then in-app products;
 * null for a product the catalog does not list.
 */
val ProductDetails.order: Int?
    get() {
        val subIndex = ProductCatalog.subscriptionSkus.indexOf(productId)
        if (subIndex >= 0) return subIndex
        val inAppIndex = ProductCatalog.aiProductSkus.indexOf(productId)
        return if (inAppIndex >= 0) ProductCatalog.subscriptionSkus.size + inAppIndex else null
    }
