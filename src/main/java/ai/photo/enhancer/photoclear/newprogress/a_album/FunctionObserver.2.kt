package ai.photo.enhancer.photoclear.newprogress.a_album

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function. Two wrappers around the same function are
 * equal, so removeObserver can match a fresh wrapper.
 */
class FunctionObserver(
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

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
