/*
 * A fold step over coroutine context elements that changes the accumulator only for
 * ThreadContextElement items. Any other element passes the accumulator through unchanged.
 */
package app.hashtable;

import kotlinx.coroutines.ThreadContextElement;

import kotlin.jvm.functions.Function2;

// Counts the P0_2 elements folded so far; a count of 0 yields the element itself
public final class ActionCounter implements Function2 {
    @Override
    public final Object invoke(Object prev, Object cur) {
        kotlin.coroutines.CoroutineContext.Element item = (kotlin.coroutines.CoroutineContext.Element) cur;

        if (item instanceof ThreadContextElement) {
            Integer prevCount = prev instanceof Integer ? (Integer) prev : null;
            // A non-Integer accumulator counts as 1. Folding ThreadContextElements from 1 gives 2,
            // then 3. Folding from 0, the first one replaces the count with that element, and the
            // next one then yields 2.
            int count = prevCount != null ? prevCount : 1;
            if (count == 0) {
                prev = item;
            } else {
                prev = count + 1;
            }
        }

        return prev;
    }
}
