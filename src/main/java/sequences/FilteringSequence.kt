/*
 * Both wrappers pull from the source iterator lazily, only as hasNext or next is called. One keeps
 * the elements whose predicate result equals sendWhen, and the other stops after a count.
 */
package sequences

/** Lazily keeps the elements for which [predicate] answers [sendWhen]. */
class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val sendWhen: Boolean = true,
    private val predicate: (T) -> Boolean,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var nextState = -1 // -1 unknown, 0 done, 1 has next
        var nextItem: T? = null

        // This reads the source until it finds a match. Elements that do not match are consumed
        // and lost for good.
        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            // Calling next without hasNext first still works, because next looks ahead on its own.
            if (nextState == -1) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            // Resetting the state makes the next call look ahead again, while repeated hasNext
            // calls reuse the same lookahead.
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) calcNext()
            return nextState == 1
        }
    }
}

/** A sequence that can take a prefix of itself without wrapping again. */
interface DropTakeSequence<T> : Sequence<T> {
    fun take(n: Int): Sequence<T>
}

/** The first [count] elements of [sequence]. */
class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, DropTakeSequence<T> {
    init {
        // A count of 0 is allowed and gives an empty sequence.
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * For example, TakeSequence(s, 5).take(2) wraps s directly with a count of 2, and take(7)
     * returns the same object.
     */
    override fun take(n: Int): Sequence<T> = if (n >= count) this else TakeSequence(sequence, n)

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var left = count
        val iterator = sequence.iterator()

        override fun next(): T {
            if (left == 0) throw NoSuchElementException()
            left--
            return iterator.next()
        }

        // Once left reaches 0, the source is never asked for more elements.
        override fun hasNext(): Boolean = left > 0 && iterator.hasNext()
    }
}
