package app.text

/** Kotlin string helpers in static form. */
object StringIndexUtils {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /** indexOf(other, startIndex, ignoreCase); flags is the default-argument mask and is ignored. */
    @JvmStatic
    fun indexOf(text: CharSequence, other: String, startIndex: Int, ignoreCase: Boolean, flags: Int): Int =
        text.indexOf(other, startIndex, ignoreCase)

    /** Text after the last delimiter, or the whole text when there is none. */
    @JvmStatic
    fun lastSegment(text: String, delimiter: String): String = text.substringAfterLast(delimiter)

    @JvmStatic
    fun extractSegment(text: String, delimiter: String): String = lastSegment(text, delimiter)

    /** Text after the first delimiter, or the whole text when there is none. */
    @JvmStatic
    fun afterDelimiter(text: String, delimiter: String): String = text.substringAfter(delimiter)
}
