/*
 * Declares a single size() contract that returns an Int count.
 */
package app.contract

interface Sized {
    fun size(): Int
}
