package adcore

/**
 * App-open ad (stand-in: no ad network is linked in, so no ad ever loads; screens only detach
 * their listeners).
 */
class OpenAdManager private constructor() {
    private val listeners = ArrayList<Any>()

    fun addListener(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Any) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = OpenAdManager()

        @JvmStatic
        fun get(): OpenAdManager = instance
    }
}
