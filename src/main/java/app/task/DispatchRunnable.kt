/*
 * Runnable whose type code picks its action: type 0 runs a wrapped Runnable and reports any
 * Exception to a future, type 1 delivers an operation only if it is still pending, and other types
 * pass target and payload to static helpers.
 */
package app.task

import androidx.fragment.app.N_2
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdInfo

// The type selects which task this runnable performs.
public class DispatchRunnable(val type: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val runnable = target as Runnable
                try {
                    runnable.run()
                } catch (e: Exception) {
                    val completer = payload as DelegatingFuture.Completer
                    completer.outer.setException(e)
                    // The exception is set on the future and then rethrown, so the running thread
                    // also sees it; OperationRunnable does not rethrow.
                    throw e
                }
            }
            1 -> {
                val operations = target as N_2
                val operation = payload as N_2.b_2
                // OperationRunnable removes the same object from b, so an operation removed first
                // is skipped here.
                if (operations.b.contains(operation)) {
                    operation.a.a(operation.c_5.J, operations.a)
                }
            }
            2 -> com.applovin.impl.sdk.n_2.b(target as com.applovin.impl.sdk.n_2, payload as Long)
            else -> Va_2.h(target as Va_2, payload as LevelPlayAdInfo)
        }
    }
}
