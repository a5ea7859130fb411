package cropmodel

/**
 * The shape of a crop frame as width : height. A free frame (any shape) is 0 : 0; the picture's
 * own shape is -1 : -1.
 */
data class AspectRatio(val width: Int, val height: Int) {
    /** The frame keeps no fixed shape. */
    val isFree: Boolean get() = width == 0 && height == 0

    /** The frame takes the picture's own shape. */
    val isOriginal: Boolean get() = width < 0 && height < 0

    /** width / height for a fixed shape, else null. */
    val ratio: Float? get() = if (width > 0 && height > 0) width.toFloat() / height else null
}
