package consent

/** Consent state changes (ad/analytics consent form) are reported through [Listener]. */
object ConsentManager {
    fun interface Listener {
        fun onConsentChanged(consentGiven: Boolean)
    }
}
