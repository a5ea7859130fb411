package app.text

/** Number parsing for text read from metadata. */
object TextNumbers {
    /** The decimal integer in [text] (surrounding blanks ignored), or null if it is not one. */
    @JvmStatic
    fun parse(text: String): Int? = text.trim().toIntOrNull()
}
