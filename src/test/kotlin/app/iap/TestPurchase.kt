package app.iap

import android.content.Context
import com.android.billingclient.api.Purchase

/** A test's own purchase: the only way a user becomes paid here (no store answers). */
object TestPurchase {
    /** The store's answer to a bought yearly plan (subyearly1, purchase type 10), handed to the app's purchase list. */
    fun subscribe(context: Context) = IapRepo.getInstance(context).updatePurchases(listOf(Purchase(
        """{"orderId":"GPA.t","packageName":"${context.packageName}","productId":"ai.photo.enhancer.photoclear.subyearly1",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"t","acknowledged":false}""", "signature")))

    /** Back to unpaid: the saved purchase type and the repository outlive a test. */
    fun reset(context: Context) {
        IapRepo.getInstance(context).updatePurchases(emptyList())
        IapRepo.instance = null
    }
}
