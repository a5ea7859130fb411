package editor

/** Strength (0..1) and brush mode of a manual retouch tool. */
data class RetouchLevel(val level: Float, val mode: Int)
