/*
 * Compares any two values with the first one's own compareTo, throwing ClassCastException if it is
 * not Comparable. reversed returns the shared ReverseOrder.
 */
package app.util.ordering

class NaturalOrder : Comparator<Any> {


    override fun compare(first: Any, second: Any): Int {
        return (first as Comparable<Any>).compareTo(second as Comparable<Any>)
    }

    override fun reversed(): Comparator<Any> {
        return ReverseOrder.REVERSE_ORDER
    }

    companion object {
        val NATURAL_ORDER = NaturalOrder()
    }


}
