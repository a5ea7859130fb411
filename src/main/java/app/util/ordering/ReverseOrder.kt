/*
 * Sorts values opposite to their natural order by calling the second value's compareTo with the
 * first. reversed returns the shared NaturalOrder.
 */
package app.util.ordering

class ReverseOrder : Comparator<Any> {

    override fun compare(c1: Any, c2: Any): Int {
        return (c2 as Comparable<Any>).compareTo(c1 as Comparable<Any>)
    }

    override fun reversed(): Comparator<Any> {
        return NaturalOrder.NATURAL_ORDER
    }

    companion object {
        val REVERSE_ORDER = ReverseOrder()
    }


}
