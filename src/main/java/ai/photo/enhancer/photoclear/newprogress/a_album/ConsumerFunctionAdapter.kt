/*
 * Wraps a lambda as a ValueObserver that passes each onChanged value, null included, straight to
 * it; equality and hashing follow the wrapped lambda.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.ValueObserver
import kotlin.jvm.internal.FunctionAdapter

class ConsumerFunctionAdapter<T>(
    private val function: (T?) -> Unit
) : ValueObserver<T>, FunctionAdapter {

    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        // Any ValueObserver that is also a FunctionAdapter is compared by its delegate, so the
        // other object need not be this class.
        if (other is ValueObserver<*> && other is FunctionAdapter) {
            return this.function == other.functionDelegate
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
