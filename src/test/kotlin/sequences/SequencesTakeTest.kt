/*
 * take is imported from sequences, and explicit imports win over Kotlin's default ones, so these
 * calls reach the app's helper, not the standard library's.
 */
package sequences

import org.junit.Assert.assertEquals
import org.junit.Test
import sequences.take
import sequences.toList

/** The app's own sequence helpers (package sequences). */
class SequencesTakeTest {
    @Test
    fun takeGivesTheFirstElementsAndNoneForZero() {
        assertEquals(listOf(1, 2), sequenceOf(1, 2, 3).take(2).toList())
        assertEquals(emptyList<Int>(), sequenceOf(1, 2, 3).take(0).toList())
    }
}
