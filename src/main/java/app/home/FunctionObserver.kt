/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value straight to it.
 */
package app.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two wrappers are equal when they hold the same function, so separately built wrappers of one
     * function match each other; hashCode uses the function to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): kotlin.Function<*> =
        function

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
