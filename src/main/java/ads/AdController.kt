package ads

/** State of the ad stack shared by the screens; marks while an ad network's own screen is up. */
class AdController private constructor() {
    @Volatile
    var adActivityShowing: Boolean = false

    companion object {
        private val instance = AdController()

        @JvmStatic
        fun getInstance(): AdController = instance
    }
}
