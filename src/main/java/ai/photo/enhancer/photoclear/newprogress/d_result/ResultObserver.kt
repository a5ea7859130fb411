/*
 * Wraps a function as a LiveData Observer that passes each value to it; equality and hash follow
 * the wrapped function, so two wrappers around one function compare equal.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.ui.actions.ResultEventFunction
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ResultObserver(private val function: ResultEventFunction) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter) && function == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
