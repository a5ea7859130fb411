package provider

import android.app.Activity
import android.view.ViewGroup
import app.callback2.VisibilityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Native ad of the welcome pages. No ad network is linked in, so nothing loads and the listeners
 * are never called back; the current type is not the native type.
 */
class NativeAdLoader private constructor() {
    val listeners = CopyOnWriteArrayList<VisibilityListener>()

    fun getCurrentType(): Int = 0

    fun getNativeType(): Int = 1

    fun addListener(listener: VisibilityListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    fun isAdLoaded(): Boolean = false

    fun loadAd(activity: Activity) {}

    fun showAd(activity: Activity, container: ViewGroup, position: Int) {}

    fun destroy(activity: Activity) {}

    /** Loads the welcome ad for the given screen; once loaded it would report to the listeners. */
    fun show(activity: Activity) = loadAd(activity)

    companion object {
        private val instance = NativeAdLoader()

        @JvmStatic
        fun getInstance(): NativeAdLoader = instance

        @JvmStatic
        fun get(): NativeAdLoader = instance
    }
}
