package base

/** Argument checks of the math helpers. */
object NumberChecks {
    @JvmStatic
    fun checkNonNegative(value: Long, role: String): Long {
        if (value < 0) throw IllegalArgumentException("$role ($value) must be >= 0")
        return value
    }
}
