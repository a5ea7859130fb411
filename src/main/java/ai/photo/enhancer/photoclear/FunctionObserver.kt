/*
 * Lets a UiEventHandler serve as a LiveData Observer by passing each changed value straight to the
 * handler.
 */
package ai.photo.enhancer.photoclear

import androidx.lifecycle.Observer
import app.editfilter.UiEventHandler
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: UiEventHandler) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters compare equal when they wrap equal handlers, and hashCode follows the
        // handler to keep that contract.
        if (other is Observer<*> && other is FunctionAdapter) return function == other.functionDelegate
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
