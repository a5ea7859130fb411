package cropmodel

/**
 * The crop shapes offered on the crop screen, in the order of its ratio list: the picture's own,
 * free, then the fixed ratios.
 */
object AspectRatioPreset {
    val FIRST = AspectRatio(-1, -1)
    val SECOND = AspectRatio(0, 0)
    val THIRD = AspectRatio(1, 1)
    val FOURTH = AspectRatio(3, 4)
    val FIFTH = AspectRatio(4, 3)
    val SIXTH = AspectRatio(2, 3)
    val SEVENTH = AspectRatio(3, 2)
    val EIGHTH = AspectRatio(9, 16)
    val NINTH = AspectRatio(16, 9)
}
