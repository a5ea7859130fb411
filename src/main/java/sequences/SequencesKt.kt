/*
 * Extension helpers over Sequence. The wrapping helpers only build lazy sequence objects that do
 * no work until they are iterated. The collecting helpers walk the source once, eagerly, to build
 * a string, a list or a set.
 */
package sequences

import app.text.StringsKt
import config.decoder.JsonHelpers

public fun <T> Sequence<T>.take(n: Int): Sequence<T> {
    return when {
        // Negative counts are rejected. A count of zero returns an empty sequence without touching
        // the source.
        n < 0 -> throw IllegalArgumentException("Requested element count $n is less than zero.")
        n == 0 -> emptySequence()
        this is DropTakeSequence -> take(n)
        else -> TakeSequence(this, n)
    }
}

public fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): FilteringSequence<T> {
    return FilteringSequence(this, true, predicate)
}

public fun <T> Sequence<T>.filterNot(predicate: (T) -> Boolean): FilteringSequence<T> {
    return FilteringSequence(this, false, predicate)
}

public fun <T> Sequence<T>.joinToString(separator: String): String {
    val sb = StringBuilder()
    sb.append("")
    var count = 0
    for (element in this) {
        // The pre-increment puts the separator before every element except the first, so elements
        // a, b, c with ", " give "a, b, c".
        if (++count > 1) sb.append(separator)
        StringsKt.appendElement(sb, element, null)
    }
    sb.append("")
    return sb.toString()
}

public fun <T, R> Sequence<T>.map(transform: (T) -> R): TransformingSequence<T, R> {
    return TransformingSequence(this, transform)
}

public fun <T, R : Any> Sequence<T>.mapNotNull(transform: (T) -> R?): FilteringSequence<R> {
    // Nulls are dropped after the transform, so the transform still runs on every element.
    return TransformingSequence(this, transform).filterNot { it == null } as FilteringSequence<R>
}

public fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    // Empty and one-element sources return before any ArrayList is allocated.
    if (!iterator.hasNext()) return emptyList()
    val first = iterator.next()
    if (!iterator.hasNext()) return listOf(first)
    val list = ArrayList<T>()
    list.add(first)
    while (iterator.hasNext()) {
        list.add(iterator.next())
    }
    return list
}

public fun <T> Sequence<T>.toMutableList(): ArrayList<T> {
    return toCollection(ArrayList<T>())
}

public fun <T, R> TransformingSequence<T, R>.toSet(): Set<R> {
    val iterator = sequence.iterator()
    if (!iterator.hasNext()) return emptySet()
    val first = transformer(iterator.next())
    // A single transformed element is handed to JsonHelpers.toSingleton instead of going into a
    // LinkedHashSet.
    if (!iterator.hasNext()) return JsonHelpers.toSingleton(first)
    // Each element is transformed exactly once. The LinkedHashSet keeps first-seen order and drops
    // duplicate results.
    val set = LinkedHashSet<R>()
    set.add(first)
    while (iterator.hasNext()) {
        set.add(transformer(iterator.next()))
    }
    return set
}
