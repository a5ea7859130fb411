/*
 * Declares a single callback that reports a timed event with its index, total and time.
 */
package app.timing.callbacks

interface TimedEventListener {
    fun onEvent(index: Int, total: Int, timeMillis: Long)
}
