package app.timing.callbacks

/**
 * Reports one step as an index out of a total count, with a time in milliseconds.
 */
interface TimedStepListener {
    fun onStep(index: Int, total: Int, timeMillis: Long)
}
