/*
 * Adapts a ViewCallback into a LiveData Observer that forwards each value to it. Equality and hash
 * are based on the wrapped function, so two adapters around the same callback compare equal.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import androidx.lifecycle.Observer
import app.editfilter.ViewCallback
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(private val function: ViewCallback) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
