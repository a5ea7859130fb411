/*
 * Ruler value, null before any, plus whether a user scroll produced it.
 */
package scale

data class ScaleState(
    val scale: Float?,
    val process: Boolean
)
