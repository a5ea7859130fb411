package app.util

/**
 * Joins an analytics event name from its prefix and its variable part (e.g. the user type). The
 * trailing arguments name the event's log, category and content-type slots, as
 * home.TextJoiner.combineStrings takes them; they are not part of the name.
 */
object StringFormatter {
    @JvmStatic
    fun concat(prefix: String, value: String, log: String, category: String, contentType: String): String =
        prefix + value

    @JvmStatic
    fun format(prefix: String, value: String, log: String, category: String, contentType: String): String =
        concat(prefix, value, log, category, contentType)
}
