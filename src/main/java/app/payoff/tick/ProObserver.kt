/*
 * Resumes the waiting coroutine when the observed value changes, then posts its removal to the
 * main looper instead of removing itself inside onChanged.
 */
package app.payoff.tick

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class ProObserver(private val continuation: CancellableContinuation<Unit>) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        continuation.resumeIfActive(Unit)
        Handler(Looper.getMainLooper()).post(RemoveObserverRunnable(this))
    }
}
