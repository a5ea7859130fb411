/*
 * Holds a brush size and an integer type, compared by value.
 */
package app.cache

data class DrawingViewState(val brushSize: Float, val type: Int)
