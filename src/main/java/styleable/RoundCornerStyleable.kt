package styleable

import ai.photo.enhancer.photoclear.R

object RoundCornerStyleable {
    /** Radii by index: 0 bottom-left, 1 bottom-right, 2 all corners, 3 top-left, 4 top-right. */
    @JvmField
    val ATTRS: IntArray = R.styleable.RoundCornerImageView
}
