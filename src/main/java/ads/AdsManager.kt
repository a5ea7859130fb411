package ads

/** Process-wide switch for the ad stack; the application turns it on at startup. */
class AdsManager private constructor() {
    @Volatile
    var enabled: Boolean = false

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = instance
    }
}
