package app.iap

import android.content.Context
import billing.OnceFailureCallback
import client.BillingClientWrapper
import client.BillingLogFactory
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgk
import com.google.android.gms.internal.play_billing.zzhb
import connection.BillingCallback
import kotlin.coroutines.resume

class BillingSetupListener(
    billingService: BillingService,
    val billingCallback: OnceFailureCallback,
    val context: Context,
) : BillingCallback {
    override fun onBillingError(errorMessage: String) {
        billingCallback.onFailure(errorMessage)
    }

    override fun onBillingSetup(billingClient: BillingClientWrapper?) {
        val callback = billingCallback
        val context = context
        if (billingClient != null) {
            val result: BillingResult
            if (!billingClient.isReady()) {
                result = b_2.j
                if (result.responseCode != 0) {
                    billingClient.logFailure(BillingLogFactory.createFailure(2, 5, result))
                } else {
                    billingClient.logSuccess(BillingLogFactory.createSuccess(5))
                }
            } else {
                result = if (billingClient.subscriptionsSupported) {
                    b_2.i
                } else {
                    b_2.l
                }
                if (result.responseCode != 0) {
                    var failurePayload: zzga? = null
                    try {
                        val payloadBuilder = zzga.zzy()
                        val resultBuilder = zzgk.zzy()
                        resultBuilder.zzn(result.responseCode)
                        resultBuilder.zzm(result.debugMessage)
                        resultBuilder.zzo(9)
                        payloadBuilder.zzl(resultBuilder)
                        payloadBuilder.zzn(5)
                        val detailsBuilder = zzhb.zzy()
                        detailsBuilder.zzl(2)
                        payloadBuilder.zzm(detailsBuilder.zzf() as zzhb)
                        failurePayload = payloadBuilder.zzf() as zzga
                    } catch (e: Exception) {
                        zzb.zzl("BillingLogger", "Unable to create logging payload", e)
                    }
                    billingClient.logFailure(failurePayload)
                } else {
                    var successPayload: zzge? = null
                    try {
                        val payloadBuilder = zzge.zzy()
                        payloadBuilder.zzm(5)
                        val detailsBuilder = zzhb.zzy()
                        detailsBuilder.zzl(2)
                        payloadBuilder.zzl(detailsBuilder.zzf() as zzhb)
                        successPayload = payloadBuilder.zzf() as zzge
                    } catch (e: Exception) {
                        zzb.zzl("BillingLogger", "Unable to create logging payload", e)
                    }
                    billingClient.logSuccess(successPayload)
                }
            }
            val isSupport = result.responseCode != -2
            val resumed = callback.isResumed
            if (!resumed.element) {
                resumed.element = true
                callback.continuation.resume(isSupport)
            }
            if (isSupport) {
                BillingService.log(context, "subscriptions isFeatureSupported OK")
            } else {
                val s = "subscriptions isFeatureSupported error:${BillingService.describe(result)}"
                BillingService.log(context, s)
            }
        } else {
            callback.onFailure("init billing client return null")
            BillingService.log(context, "init billing client return null")
        }
    }
}
