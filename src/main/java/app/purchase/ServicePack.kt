package app.purchase

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.iap.IapRepo
import app.iap.ProductCatalog
import log.LogUtil

/** Opens the store's subscriptions page for the current plan, as the sheet's manage button asks. */
object ServicePack {
    fun initialize(activity: FragmentActivity) {
        try {
            val productId = ProductCatalog.getProductIdForType(IapRepo.getInstance(activity).purchaseType)
            val link = "https://play.google.com/store/account/subscriptions?sku=$productId&package=${activity.packageName}"
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            // No app able to open the link: logged, the sheet still closes.
            LogUtil.logError("ipsp", e)
        }
    }
}
