package imaging

/** Per-decode state, cleared before each decode pass. */
object BitmapDecodeState {
    @Volatile
    @JvmStatic
    var decoding: Boolean = false

    @JvmStatic
    fun reset() {
        decoding = false
    }
}
