package ads

import android.app.Activity
import android.view.ViewGroup

/**
 * Bottom banner of the preview and result screens. No ad network is linked in, so no banner
 * ever loads: loadedAt stays 0 and show() leaves the container empty.
 */
class BannerAdManager private constructor() {
    /** When the current banner loaded (ms); 0 while none is loaded. */
    var loadedAt: Long = 0L
        private set

    fun refresh() {}

    fun show(activity: Activity, container: ViewGroup) {}

    fun showBanner(activity: Activity, container: ViewGroup) = show(activity, container)

    fun hideBanner(activity: Activity) {}

    fun resumeBanner() {}

    fun destroyBanner(activity: Activity) {}

    /** Nothing is ever registered, since no banner loads. */
    fun removeListener(listener: Any) {}

    companion object {
        private val instance = BannerAdManager()

        @JvmStatic
        fun getInstance(): BannerAdManager = instance
    }
}
