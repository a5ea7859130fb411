/*
 * Declares a callback that takes no arguments and returns nothing, so it can be written as a
 * Kotlin lambda.
 */
package app.callbacks

internal fun interface VoidAction {
    fun call()
}
