package activitytrack

/** How long a finished avatar result is kept before it expires, in milliseconds (one day). */
class ValueFactory(private val kind: Int) : () -> Long {
    override fun invoke(): Long = 24 * 60 * 60 * 1000L
}
