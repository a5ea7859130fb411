/*
 * View size and scaled content size, all as floats, for rendering.
 */
package beautify.params

data class RenderViewInfo(
    val viewWidth: Float,
    val viewHeight: Float,
    val scaledWidth: Float,
    val scaledHeight: Float
)
