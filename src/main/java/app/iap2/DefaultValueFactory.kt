package app.iap2

/** The unit the remaining time of a result is shown in, in milliseconds (one hour). */
class DefaultValueFactory(private val kind: Int) : () -> Long {
    override fun invoke(): Long = 60 * 60 * 1000L
}
