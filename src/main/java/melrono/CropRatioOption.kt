/*
 * Describes one entry in the crop-ratio picker. ratioType indexes the companion's parallel lists
 * of aspect ratios, light and dark icons and label ids. spanCount decides how the adapter picks
 * the icon, and selected is the mutable highlight flag that the click listener toggles.
 */
package melrono

import cropmodel.AspectRatio
import cropmodel.AspectRatioPreset

class CropRatioOption {
    val ratioType: Int
    val spanCount: Int
    var selected: Boolean = false

    /** Position of the ratio in cropRatios. */
    val index: Int get() = ratioType

    constructor(ratioType: Int) {
        this.ratioType = ratioType
        // 10 is the value the adapter treats as using the light icon list.
        this.spanCount = 10
    }

    constructor(ratioType: Int, secondaryType: Int) {
        this.ratioType = ratioType
        this.spanCount = secondaryType
    }

    companion object {
        val ratios get() = cropRatios

        /**
         * All four lists hold nine entries in the same order, so a ratioType outside 0..8 throws
         * on lookup.
         */
        val cropRatios: ArrayList<AspectRatio> = arrayListOf(
            AspectRatioPreset.FIRST,
            AspectRatioPreset.SECOND,
            AspectRatioPreset.THIRD,
            AspectRatioPreset.FOURTH,
            AspectRatioPreset.FIFTH,
            AspectRatioPreset.SIXTH,
            AspectRatioPreset.SEVENTH,
            AspectRatioPreset.EIGHTH,
            AspectRatioPreset.NINTH
        )
        val lightIcons: ArrayList<Int> = arrayListOf(
            2131231299, 2131231298, 2131231302, 2131231295, 2131231296, 2131231293,
            2131231294, 2131231297, 2131231292
        )

        val darkIcons: ArrayList<Int> = arrayListOf(
            2131231485,
            2131231298,
            2131231486,
            2131231480,
            2131231481,
            2131231478,
            2131231479,
            2131231482,
            2131231477
        )

        val labelIds: ArrayList<Int> =
            arrayListOf(
                2131952706, 2131952236, 2131951838, 2131951941, 2131951942,
                2131951939, 2131951940, 2131951943, 2131951938
            )
    }
}
