package app.avatar.repo

/** Numbers written for display, in the default locale's digits. */
object NumberText {
    /** The number followed by a suffix, as "42%". */
    fun withSuffix(value: Int, suffix: String): String = String.format("%d", value) + suffix
}
