package app.pairs

/**
 * Holds two strings; toString prints them labelled for logging.
 */
class StringPair(
    val first: String,
    val second: String
) {

    /** The result path of an original/result pair. */
    val path: String get() = second
    /** The same pair under the enhance result page's names: original and result picture. */
    val originPath: String get() = first
    val resultPath: String get() = second

    override fun toString(): String {
        return "first = $first second = $second"
    }

}
