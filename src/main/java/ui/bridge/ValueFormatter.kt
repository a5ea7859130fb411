/*
 * A single-method fun interface, so a lambda can implement it, turning an integer progress into
 * display text.
 */
package ui.bridge

fun interface ValueFormatter {
    fun formatValue(progress: Int): String
}
