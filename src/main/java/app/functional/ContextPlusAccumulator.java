/*
 * A fold step over coroutine context elements that adds each element to the accumulated context.
 * CopyableThreadContextElement instances are first replaced by their copyForChild() result.
 */
package app.functional;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CopyableThreadContextElement;

public final class ContextPlusAccumulator implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineContext firstResult = (CoroutineContext) first;
        CoroutineContext.Element item = (CoroutineContext.Element) second;
        // Copyable elements get a fresh child copy instead of the parent's own instance, so a
        // child coroutine does not share that thread-local state.
        if (item instanceof CopyableThreadContextElement) {
            CoroutineContext childContext = ((CopyableThreadContextElement) item).copyForChild();
            return firstResult.plus(childContext);
        }
        return firstResult.plus(item);
    }
}
