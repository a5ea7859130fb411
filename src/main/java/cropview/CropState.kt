package cropview

/** Crop screen state: whether the crop changed, and the crop mode. */
data class CropState(val hasChanged: Boolean, val mode: Int)
