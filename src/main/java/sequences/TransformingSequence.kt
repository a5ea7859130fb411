/*
 * Lazy mapping sequence. Each iterator wraps a fresh source iterator and applies the transformer
 * only inside next, so hasNext never runs it.
 */
package sequences

class TransformingSequence<T, R>(
    val sequence: Sequence<T>,
    val transformer: (T) -> R
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
