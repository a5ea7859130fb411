package app.iap2

import ai.photo.enhancer.photoclear.base.ProApplication
import android.content.Context
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Entry points of the subscription check; the work is done by [IapSubscriptionStateHelper]. */
object PurchaseRepository {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Hands a result that needs no server check to the callback on the main thread. */
    fun reportResult(type: PurchaseType, callback: (PurchaseType) -> Unit) =
        IapSubscriptionStateHelper.dispatchResultOnMain(type, callback)

    /** Asks the server for the purchase's state; the callback gets FREE, TRIAL or PAID. */
    fun verifyPurchase(application: ProApplication, purchase: Purchase, callback: (PurchaseType) -> Unit) =
        VerifyPurchaseJob(application, purchase, callback).run()

    suspend fun fetchOrderId(context: Context, productId: String, token: String): String? =
        IapSubscriptionStateHelper.requestOrderId(context.applicationContext as android.app.Application, productId, token)
}
