package adcore

import adlisteners.InterstitialAdListener

/**
 * Interstitial of the portrait result screen (stand-in: no ad network is linked in, so no ad ever
 * loads and registered listeners are never called).
 */
class InterstitialManager private constructor() {
    private val listeners = ArrayList<InterstitialAdListener>()

    fun addListener(listener: InterstitialAdListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: InterstitialAdListener) {
        listeners.remove(listener)
    }

    fun isReady(): Boolean = false

    companion object {
        private val instance = InterstitialManager()

        @JvmStatic
        fun get(): InterstitialManager = instance
    }
}
