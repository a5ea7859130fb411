package ai.photo.enhancer.photoclear.newprogress.d_result

import kotlinx.coroutines.CoroutineScope
import purchase.PurchaseHandler

// 购买成功后在协程中执行
internal fun onPurchaseSuccessTask(productId: String, purchaseToken: String): suspend CoroutineScope.() -> Unit = {
    PurchaseHandler.handlePurchase(productId, purchaseToken)
}
