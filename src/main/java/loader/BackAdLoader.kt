package loader

import android.app.Activity
import app.callback2.ActivityStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The interstitial shown when a screen is left with back. No ad network is linked in, so nothing
 * is ever loaded: [isReady] is false and [show] tells its listeners that no ad was shown.
 */
class BackAdLoader private constructor() {
    private val listeners = CopyOnWriteArrayList<ActivityStateListener>()

    fun addListener(listener: ActivityStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ActivityStateListener) {
        listeners.remove(listener)
    }

    fun isReady(): Boolean = false

    /** Shows the loaded ad for [activity] at [position]; false when there is none to show. */
    fun show(activity: Activity, position: Int): Boolean {
        if (!isReady()) return false
        return false
    }

    companion object {
        private val instance = BackAdLoader()

        @JvmStatic
        fun getInstance(): BackAdLoader = instance
    }
}
