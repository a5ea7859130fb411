/*
 * Adapts a one-argument function into a LiveData Observer that forwards each value and reports the
 * function as its delegate.
 */
package ai.photo.enhancer.photoclear.brarelor

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun equals(other: Any?): Boolean {
        // Any observer adapter holding an equal function counts as equal; hashCode follows the
        // function to match.
        return if (other is Observer<*> && other is FunctionAdapter) function == other.functionDelegate else false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
