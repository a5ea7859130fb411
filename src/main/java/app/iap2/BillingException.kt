/*
 * Exception that pairs an integer code with the Throwable it wraps.
 */
package app.iap2

 class BillingException(val code: Int, val e: Throwable) : Exception(e)
