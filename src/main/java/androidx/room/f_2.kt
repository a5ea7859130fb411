package androidx.room

/**
 * Pairs an observer with the ids and names of the tables it watches.
 */
class f_2(
    observer: c_2.a_2,
    tableIds: IntArray,
    tableNames: Array<String>
) {
    @JvmField
    val a: c_2.a_2 = observer

    @JvmField
    val b: IntArray = tableIds

    @JvmField
    val c: Array<String> = tableNames

    /** The first table name as a set, or an empty set when there are no tables. */
    @JvmField
    val d: Set<String>

    init {
        // Table ids and names are matched by position, so a size mismatch fails construction with
        // IllegalStateException.
        check(tableIds.size == tableNames.size)
        d = if(tableNames.isEmpty()) setOf() else setOf(tableNames[0])
    }
}
