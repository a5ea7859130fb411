/*
 * Shared contract for types that expose their items as a mutable list.
 */
package app.filter2

interface Source<T>{

    fun getItems(): MutableList<T>
}
