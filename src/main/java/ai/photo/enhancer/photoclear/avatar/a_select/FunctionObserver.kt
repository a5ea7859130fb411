package ai.photo.enhancer.photoclear.avatar.a_select

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards to a function; equal to any observer adapter wrapping the same function
class FunctionObserver(private val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Exposes the wrapped function so equals() can compare observers by their function.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, so removing an
     * observer by an equal wrapper works.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
    }

    /**
     * Hashes on the function alone, matching equals().
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
