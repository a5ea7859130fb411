/*
 * Adapts a Kotlin function to a lifecycle Observer. Equality and the hash code follow the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverWrapper(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
            function == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int = function.hashCode()
}
