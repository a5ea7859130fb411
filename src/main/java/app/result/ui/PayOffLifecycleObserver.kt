/*
 * When the owner's lifecycle is destroyed, logs and posts DeferredAction, built from the tick
 * listener and 1, to the main looper, so it runs after the current callback returns.
 */
package app.result.ui

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.effects.gradient.DeferredAction
import log.Logger

class PayOffLifecycleObserver(
    private val listener: PayOffTickListener
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        Logger.logWithTag("PayOffTickHelper", "iap removeListener")
        Handler(Looper.getMainLooper()).post(
            DeferredAction(listener, 1)
        )
    }
}
