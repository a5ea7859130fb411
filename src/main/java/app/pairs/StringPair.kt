package app.pairs

/**
 * Holds two strings; toString prints them labelled for logging.
 */
class StringPair(
    val first: String,
    val second: String
) {

    override fun toString(): String {
        return "first = $first second = $second"
    }

}
