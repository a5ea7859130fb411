package billinglib

/**
 * Told when the billing client could not be set up.
 */
interface ErrorCallback {
    fun onInitFailed(errorInfo: String?)
}
