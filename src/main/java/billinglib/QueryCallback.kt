package billinglib

import com.android.billingclient.api.Purchase

/**
 * Result of a purchases query: the owned purchases, a failed query, or (from ErrorCallback) a
 * client that could not be set up.
 */
interface QueryCallback : ErrorCallback {
    fun onQueryFailed(errorInfo: String?)
    fun onQuerySuccess(purchases: ArrayList<Purchase>)
}
