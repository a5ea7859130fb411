/*
 * Kotlin one-argument function that casts its argument to boolean, throwing on null or non-Boolean
 * input, then returns Unit.
 */
package attribution;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class BooleanIgnoringCallback implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        boolean ignored = (boolean) p1;
        return Unit.INSTANCE;
    }
}
