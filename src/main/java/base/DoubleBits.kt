package base

/** Bit-level reads of a double that the math helpers use. */
object DoubleBits {
    private const val SIGNIFICAND_MASK = 0x000fffffffffffffL
    private const val IMPLICIT_BIT = 0x0010000000000000L

    @JvmStatic
    fun isFinite(d: Double): Boolean = Math.getExponent(d) <= java.lang.Double.MAX_EXPONENT

    /** The significand with its implicit leading bit (none for subnormals). */
    @JvmStatic
    fun significand(d: Double): Long {
        val exponent = Math.getExponent(d)
        val bits = java.lang.Double.doubleToRawLongBits(d) and SIGNIFICAND_MASK
        return if (exponent == java.lang.Double.MIN_EXPONENT - 1) bits shl 1 else bits or IMPLICIT_BIT
    }
}
