/*
 * Declares a single no-argument action that callers trigger through execute.
 */
package app.helper

interface Callback {
    fun execute()
}
