package app.consent.dialog

/** Consent-flow state held while a consent form is up; dropped when the flow resets. */
class ConfigStore {
    var dataA: Any? = null
    var dataB: Any? = null
    var dataC: Any? = null

    companion object {
        @JvmField
        var instance: ConfigStore? = null

        @JvmStatic
        fun getInstance(): ConfigStore = instance ?: ConfigStore().also { instance = it }
    }
}
