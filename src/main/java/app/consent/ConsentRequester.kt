package app.consent

/** Asks the user for data consent. */
object ConsentRequester {
    /** Told whether the user gave consent. */
    fun interface Callback {
        fun onConsentResult(result: Boolean)
    }
}
