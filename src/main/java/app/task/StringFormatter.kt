package app.task

/** Builds a message around two numbers, e.g. format(3, "Buffer too small (", " < ", 8, ")") gives "Buffer too small (3 < 8)". */
object StringFormatter {
    @JvmStatic
    fun format(first: Int, prefix: String, middle: String, second: Int, suffix: String): String =
        prefix + first + middle + second + suffix
}
