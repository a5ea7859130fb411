/*
 * Turns billing error text into a BillingException for errorHandler. Init failures get code 3031,
 * and purchase failures get 3033, 3034 or 3032 depending on the message.
 */
package billing

import app.iap2.BillingException
import billinglib.ErrorCallback
import com.android.billingclient.api.Purchase

class PurchaseErrorCallback(
    val errorHandler: (BillingException) -> Unit,
    val successHandler: (List<Purchase>) -> Unit
) : ErrorCallback {
    override fun onInitFailed(errorInfo: String?) {
        val exception = BillingException(3031, RuntimeException(errorInfo ?: ""))
        errorHandler(exception)
    }
    
    fun handlePurchaseError(errorInfo: String?) {
        // Matches are case-sensitive and checked in order, so text containing both "1 # User
        // canceled" and "7 # Item already owned" gives 3033. A null message skips both checks and
        // gives 3032 with an empty message.
        val exception = when {
            errorInfo?.contains("1 # User canceled", false) == true -> 
                BillingException(3033, RuntimeException(errorInfo))
            errorInfo?.contains("7 # Item already owned", false) == true -> 
                BillingException(3034, RuntimeException(errorInfo))
            else -> BillingException(3032, RuntimeException(errorInfo ?: ""))
        }
        errorHandler(exception)
    }

}
