/*
 * Immutable set of per-feature strengths for automatic beautify, tagged with a sequence number.
 */
package beautify.params

data class AutoBeautifyProcessParams(
    val seq: Long,
    val acneRemovalValue: Float,
    val smoothValue: Float,
    val wrinkleRemovalValue: Float,
    val darkCircleRemovalValue: Float,
    val teethWhiteValue: Float,
    val skinColorValue: Float,
) : ProcessParams
