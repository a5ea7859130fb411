package app.helper

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

object ListenerRegistry {
    val listeners = ArrayList<Any?>()

    class ObserverFunctionAdapter(
        private val function: (Any?) -> Unit
    ) : Observer<Any?>, FunctionAdapter {

        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.functionDelegate
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }
    }
}
