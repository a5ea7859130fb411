/*
 * A fold step that turns true once any visited element is a CopyableThreadContextElement and stays
 * true from then on. Folding from false tells whether a context holds one.
 */
package app.functional;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CopyableThreadContextElement;

public final class OrFlagAccumulator implements Function2 {
    @Override
    public final Object invoke(Object flag, Object item) {
        boolean hasIap = ((Boolean) flag).booleanValue();
        return Boolean.valueOf(hasIap || (((CoroutineContext.Element) item) instanceof CopyableThreadContextElement));
    }
}
