/*
 * Builds a view intent for the store's subscriptions page, naming the product id of the user's
 * current purchase type and this app's package.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import android.content.Intent
import android.net.Uri
import app.iap.IapRepo
import app.iap.ProductCatalog

/** The intent that opens the store's subscriptions page for the current plan. */
internal class SubInfoStarter(private val activity: SubInfoActivity) : () -> Intent {
    override fun invoke(): Intent {
        // The purchase type comes from the repository instance for this activity and is mapped to
        // its catalog product id.
        val productId = ProductCatalog.getProductIdForType(IapRepo.getInstance(activity).purchaseType)
        val link = "https://play.google.com/store/account/subscriptions?sku=$productId&package=${activity.packageName}"
        return Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }
}
