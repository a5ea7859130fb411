/*
 * Type 0 runs a wrapped Runnable and, if it throws an Exception, sets that exception on the
 * completer's future without rethrowing it. Any other type removes the operation from both b and
 * c_5 of the N_2 target. DispatchRunnable checks b before it delivers an operation.
 */
package app.task

import androidx.fragment.app.N_2

// The type selects which task this runnable performs.
public class OperationRunnable(val type: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val runnable = target as Runnable
                try {
                    runnable.run()
                } catch (e: Exception) {
                    val completer = payload as DelegatingFuture.Completer
                    completer.outer.setException(e)
                }
            }
            else -> {
                val operations = target as N_2
                val operation = payload as N_2.b_2
                operations.b.remove(operation)
                operations.c_5.remove(operation)
            }
        }
    }
}
