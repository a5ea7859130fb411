package crop

import melrono.CropRatioOption

/**
 * One crop-ratio choice of the restore preview: its place [selectedIndex] in the shared ratio
 * tables (the editor's crop ratios, icons and labels) and whether it is the picked one.
 */
class CropOption(val selectedIndex: Int, var isSelected: Boolean = false) {
    companion object {
        val icons: List<Int> get() = CropRatioOption.lightIcons
        val titles: List<Int> get() = CropRatioOption.labelIds

        /** width / height of each ratio; null where the frame has no fixed shape. */
        val ratios: List<Float?> get() = CropRatioOption.cropRatios.map { it.ratio }

        /** The ratio value of a free frame. */
        val freeRatio: Float? = null
    }
}
