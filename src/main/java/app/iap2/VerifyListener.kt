package app.iap2

import app.iap.PayStatusHelper

/**
 * Outcome of a server-side purchase verification; a paid status counts as verified, anything else
 * as failed.
 */
interface VerifyListener : PayStatusHelper.Listener {
    fun onVerifySuccess()
    fun onVerifyFailed()

    override fun onPaid() = onVerifySuccess()
    override fun onNotPaid() = onVerifyFailed()
}
