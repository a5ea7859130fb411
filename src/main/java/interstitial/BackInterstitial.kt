package interstitial

import android.app.Activity
import app.callback2.ActivityStateListener
import loader.BackAdLoader

/** Shows the back-press interstitial when one is loaded; the caller leaves at once when not. */
object BackInterstitial {
    fun show(activity: Activity, listener: ActivityStateListener, position: Int): Boolean {
        val loader = BackAdLoader.getInstance()
        if (!loader.isReady()) return false
        loader.addListener(listener)
        val shown = loader.show(activity, position)
        if (!shown) loader.removeListener(listener)
        return shown
    }
}
