/*
 * Holds a main-thread Handler and a nullable s_2 reference, initially null.
 */
package app.media2

import android.os.Handler
import android.os.Looper
import com.applovin.impl.adview.s_2

internal class AdViewState {
    val mainHandler = Handler(Looper.getMainLooper())
    var adView: s_2? = null
}
