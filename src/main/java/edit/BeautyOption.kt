package edit

/** One beauty type and its intensity. */
data class BeautyOption(val type: Int, val intensity: Int)
