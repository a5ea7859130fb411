package ads

import consent.ConsentManager

/** Builds the consent listener the ad settings hold; each change is passed on to [listener]. */
object AdsListenerFactory {
    @JvmStatic
    fun create(listener: ConsentManager.Listener): ConsentManager.Listener =
        ConsentManager.Listener { consentGiven -> listener.onConsentChanged(consentGiven) }
}
