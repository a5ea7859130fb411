/*
 * Kotlin function that unboxes its argument as an Integer and then throws an
 * IndexOutOfBoundsException naming the index fixed at construction.
 */
package collections;

import kotlin.jvm.functions.Function1;

public final class ElementAtFunction implements Function1 {
    public final int index;

    public ElementAtFunction(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Integer) obj).intValue();
        // A null or non-Integer argument fails on the unboxing above before this message is built.
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
    }
}
