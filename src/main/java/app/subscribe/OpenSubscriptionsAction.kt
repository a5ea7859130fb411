/*
 * Opens the Google Play subscriptions page for the app's current purchase type, passing its
 * product id and the package name as query values.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import android.content.Intent
import android.net.Uri
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlin.Function0
import log.LogUtil

internal class OpenSubscriptionsAction(
    private val activity: SubManagerActivity
) : Function0<Unit> {
    override fun invoke() {
        try {
            val context = activity
            val purchaseType = IapRepo.getInstance(context).purchaseType
            context.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(String.format("https://play.google.com/store/account/subscriptions?sku=%1s&package=%2s", *arrayOf(ProductCatalog.getProductIdForType(purchaseType), context.getPackageName())))))
        } catch (error: Exception) {
            LogUtil.logError("sma_cancel", error)
        }
    }
}
