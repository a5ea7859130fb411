package ads

import android.app.Activity
import android.view.ViewGroup

/**
 * Native ad of the result and preview screens. No ad network is linked in, so nothing loads:
 * hasAd() stays false and show() leaves the container empty.
 */
class NativeAdLoader private constructor() {
    private var attached: Activity? = null

    val isAttached: Boolean get() = attached != null

    fun attach(activity: Activity) {
        attached = activity
    }

    fun detach(activity: Activity) {
        if (attached === activity) attached = null
    }

    fun unregister(activity: Activity) = detach(activity)

    fun hasAd(): Boolean = false

    fun isLoaded(): Boolean = hasAd()

    fun load(activity: Activity) {}

    fun show(activity: Activity, container: ViewGroup, position: Int) {}

    fun pause() {}

    companion object {
        private val instance = NativeAdLoader()

        @JvmStatic
        fun getInstance(): NativeAdLoader = instance
    }
}
