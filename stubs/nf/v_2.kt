// Stand-in for an obfuscated Kotlin collections facade that R8 renamed (not in any served artifact):
// B = first, J = last, D = firstOrNull, E = getOrNull(index, list), M = minOrNull, N = plus,
// U = take, Y = toMutableList, t = asSequence, X = toList.
package nf

object v_2 {
    @JvmStatic fun <T> B(list: List<T>): T = list.first()
    @JvmStatic fun <T> J(list: List<T>): T = list.last()
    @JvmStatic fun <T> D(list: List<T>): T? = list.firstOrNull()
    @JvmStatic fun <T> E(index: Int, list: List<T>): T? = list.getOrNull(index)
    @JvmStatic fun <T : Comparable<T>> M(list: Iterable<T>): T? = list.minOrNull()
    @JvmStatic fun <T> N(first: Collection<T>, second: Iterable<T>): List<T> = first + second
    @JvmStatic fun <T> U(list: Iterable<T>, count: Int): List<T> = list.take(count)
    @JvmStatic fun <T> Y(list: Collection<T>): MutableList<T> = list.toMutableList()
    @JvmStatic fun <T> t(list: Iterable<T>): Sequence<T> = list.asSequence()
    @JvmStatic fun <T> X(sequence: Sequence<T>): List<T> = sequence.toList()
}
