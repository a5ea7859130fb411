/*
 * Skin-beautify request: skin type, filter strength and sequence number.
 */
package beautify.params

data class SkinBeautifyProcessParams(
    val skinType: Int,
    val skinColorFilterValue: Int,
    val seq: Long,
) : ProcessParams {
    /**
     * Prints seq first, unlike the declared field order.
     */
    override fun toString(): String =
        "SkinBeautifyProcessParams(seq=$seq, skinType=$skinType, skinColorFilterValue=$skinColorFilterValue)"
}
