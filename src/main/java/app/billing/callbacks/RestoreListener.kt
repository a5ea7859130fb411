/*
 * One argument-less callback that signals readiness.
 */
package app.billing.callbacks

interface RestoreListener {
    fun onReady()
}
