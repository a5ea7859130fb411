/*
 * Orders pairs by their first element after lowercasing, so keys that differ only in case compare
 * equal.
 */
package app.s3upload

/**
 * 按 Pair 的第一个元素（字符串）忽略大小写排序。
 */
internal class CaseInsensitiveComparator<T> : Comparator<Pair<*, *>> {

    override fun compare(o: Pair<*, *>, o1: Pair<*, *>): Int {
        val s1 = (o.first as String).lowercase()
        val s2 = (o1.first as String).lowercase()
        return compareValues(s1, s2)
    }
}
