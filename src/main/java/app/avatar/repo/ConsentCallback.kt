/*
 * Consent-dialog callback: it clears the owner's tip flag on any result and applies consent with
 * the app context only when consent is granted.
 */
package app.avatar.repo

import app.consent.ConsentRequester
import base.AppContext

class ConsentCallback(private val owner: RemoteConfig) : ConsentRequester.Callback {
    override fun onConsentResult(result: Boolean) {
        owner.tipShown = false
        if (result) {
            val context = AppContext.instance!!
            owner.applyConsent(context)
        }
    }
}
