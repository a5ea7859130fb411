/*
 * Prepares the repo's billing client. On failure it posts a PurchaseUpdateErrorNotifier on the
 * main thread and reports the error. Billing code 3003 also clears skuDetailsReady, and 3021 also
 * clears allowUnknown.
 */
package app.iap

import app.iap2.BillingException
import app.iap2.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun querySkuDetailCoroutine(iapRepo: IapRepo) {
    try {
        iapRepo.billingClient.prepareBilling()
    } catch (e: BillingException) {
        GlobalScope.launch(Dispatchers.Main, block = { PurchaseUpdateErrorNotifier(iapRepo, e).dispatch() })
        CrashReporter.reportError(iapRepo.context, e, "irqsdie")
        // some billing error codes switch off the matching repo flag
        when (e.code) {
            3003 -> {
                iapRepo.skuDetailsReady = false
            }

            3021 -> {
                iapRepo.allowUnknown = false
            }
        }

    } catch (e: Throwable) {
        // Non-billing errors are reported under a separate key and leave all repo flags unchanged.
        GlobalScope.launch(Dispatchers.Main, block = { PurchaseUpdateErrorNotifier(iapRepo, e).dispatch() })
        CrashReporter.reportError(iapRepo.context, e, "irqsde")
    }
}
