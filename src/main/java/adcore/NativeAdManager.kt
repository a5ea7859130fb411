package adcore

/**
 * Native ads of the portrait result dialogs (stand-in: no ad network is linked in, so nothing
 * loads; requests can be cancelled and listeners detached).
 */
class NativeAdManager private constructor() {
    private val listeners = ArrayList<Any>()

    fun addListener(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Any?) {
        listeners.remove(listener)
    }

    /** Frees a loaded ad; none is ever loaded here. */
    fun destroy(ad: Any?) {}

    /** Drops a pending load request of [listener]; nothing is ever pending here. */
    fun cancel(listener: Any?) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = NativeAdManager()

        @JvmStatic
        fun get(): NativeAdManager = instance
    }
}
