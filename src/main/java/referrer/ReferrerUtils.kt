package referrer

/** Checks on install-referrer strings. */
object ReferrerUtils {
    /** A referrer counts when it holds something other than blanks or "null". */
    fun isValid(referrer: String?): Boolean = !referrer.isNullOrBlank() && referrer != "null"
}
