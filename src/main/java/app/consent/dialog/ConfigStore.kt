package app.consent.dialog

/** Consent-flow state held while a consent form is up; dropped when the flow resets. */
class ConfigStore {
    /** The UMP consent information, the form on screen and who is told when it closes. */
    var consentInfo: com.google.android.ump.ConsentInformation? = null
    var form: com.google.android.ump.ConsentForm? = null
    var callback: Callback? = null

    /** The same three under the names ConsentHelper's reset clears. */
    var dataA: Any?
        get() = consentInfo
        set(value) { consentInfo = value as com.google.android.ump.ConsentInformation? }
    var dataB: Any?
        get() = form
        set(value) { form = value as com.google.android.ump.ConsentForm? }
    var dataC: Any?
        get() = callback
        set(value) { callback = value as Callback? }

    /** Told when the consent form closes without a result. */
    fun interface Callback {
        fun onDismissed()
    }

    companion object {
        @JvmField
        var instance: ConfigStore? = null

        @JvmStatic
        fun getInstance(): ConfigStore = instance ?: ConfigStore().also { instance = it }
    }
}
