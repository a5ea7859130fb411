/*
 * Logs failures on the consume path as BillingException code 3051, each under its own tag and with
 * a default message when the error text is null.
 */
package billing

import app.iap2.BillingException
import billinglib.ErrorCallback
import log.LogUtil

class ConsumeLogger : ErrorCallback {
    override fun onInitFailed(errorInfo: String?) {
        LogUtil.logError(
            "ihcpif1", 
            BillingException(3051, RuntimeException(errorInfo ?: "consume init failed 1"))
        )
    }
    
    fun logConsumeFailure(errorInfo: String?) {
        LogUtil.logError(
            "ihcpcf", 
            BillingException(3051, RuntimeException(errorInfo ?: "consume failed"))
        )
    }
}
