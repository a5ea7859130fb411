package timeline

/**
 * Events placed on a timeline (the shape of a media subtitle track): how many event times there
 * are, each one's time, the first event at or after a time, and the events shown at a time.
 */
interface TimedEvents {
    /** Index of the first event time at or after [index] (a time in microseconds), or -1. */
    fun nextEventIndex(index: Long): Int

    /** The events shown at [index] (a time in microseconds). */
    fun eventsAt(index: Long): List<Any?>

    /** The time of the event time at [index]. */
    fun eventTime(index: Int): Long

    fun eventCount(): Int
}
