package builders

/** Starts the text of a log line. */
object HashCombiner {
    @JvmStatic
    fun newBuilder(start: String?): StringBuilder = StringBuilder().append(start)
}
