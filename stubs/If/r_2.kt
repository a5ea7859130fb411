// Stand-in for the shrunk Kotlin standard library sequence functions under the name R8 gave them
// (kotlin.sequences.SequencesKt is not served under this name): i maps each element, m drops
// repeated elements.
package If

object r_2 {
    @JvmStatic
    fun <T, R> i(sequence: Sequence<T>, transform: (T) -> R): Sequence<R> = sequence.map(transform)

    @JvmStatic
    fun <T> m(sequence: Sequence<T>): Sequence<T> = sequence.distinct()
}
