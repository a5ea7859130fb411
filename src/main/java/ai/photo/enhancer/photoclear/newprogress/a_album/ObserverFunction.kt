/*
 * Turns a one-argument function into a LiveData Observer that forwards every new value to it and
 * drops its result.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunction(
    private val function: Function1<Any?, Any?>,
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(
            value
        )
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Any observer that is also a FunctionAdapter with an equal delegate counts as equal, and
     * hashCode matches this rule.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
