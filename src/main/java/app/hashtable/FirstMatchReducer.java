/*
 * A two-way reducer chosen by $tag. Tag 0 folds coroutine context elements down to the first
 * ThreadContextElement seen. Any other tag only checks that the accumulator is a Boolean and
 * returns Unit.
 */
package app.hashtable;

import kotlinx.coroutines.ThreadContextElement;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class FirstMatchReducer implements Function2 {
    public final int $tag;

    public FirstMatchReducer(int i) {
        this.$tag = i;
    }

    @Override
    public final Object invoke(Object prev, Object cur) {
        switch (this.$tag) {
            case 0: {
                // Keeps the first P0_2 element found
                ThreadContextElement marker = (ThreadContextElement) prev;
                ThreadContextElement result = marker;
                // Once a ThreadContextElement is held, it is returned for every later element. A
                // null accumulator stays null until one appears.
                if (marker == null) {
                    if (cur instanceof ThreadContextElement) {
                        result = (ThreadContextElement) cur;
                    } else {
                        result = null;
                    }
                }
                return result;
            }
            default: {
                ((Boolean) prev).booleanValue();
                return Unit.INSTANCE;
            }
        }
    }
}
