package q9

import android.app.Activity
import android.widget.LinearLayout
import s9.AdListener
import unnamed.ResultNativeAd

/** Loads and shows a native ad slot into a page's container (no ad network: no fill, nothing shown). */
object AppDataStorage {
    @JvmStatic
    fun loadAd(ad: ResultNativeAd, activity: Activity, container: LinearLayout, listener: AdListener, preload: Boolean, mask: Int, marker: Any?) {
        listener.onAdFailed()
    }

    @JvmStatic
    fun showAd(ad: ResultNativeAd, activity: Activity, container: LinearLayout, large: Boolean, mask: Int, marker: Any?) {
        container.removeAllViews()
    }
}
