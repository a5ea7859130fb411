package provider

import android.app.Activity
import android.view.ViewGroup
import app.callback2.VisibilityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ad shown on the welcome pages before the native ad. No ad network is linked in, so it is never
 * ready and showAd() leaves the container empty.
 */
class BrareLorModifyDescriptionDialog private constructor() {
    val listeners = CopyOnWriteArrayList<VisibilityListener>()

    fun addListener(listener: VisibilityListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun isAdReady(): Boolean = false

    fun loadAd(activity: Activity) {}

    fun showAd(activity: Activity, container: ViewGroup, position: Int) {}

    fun destroy(activity: Activity) {}

    companion object {
        private val instance = BrareLorModifyDescriptionDialog()

        @JvmStatic
        fun getInstance(): BrareLorModifyDescriptionDialog = instance
    }
}
