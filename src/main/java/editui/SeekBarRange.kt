package editui

/**
 * Range of the editor's adjust slider: from [min] up to 100; [centered] puts zero in the middle
 * (for example -100..100 for the adjust tools, 0..100 for a filter's strength).
 */
data class SeekBarRange(val min: Int, val centered: Boolean) {
    val max: Int get() = 100
}
