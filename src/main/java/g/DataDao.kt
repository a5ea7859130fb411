package g

/** Process-wide flags of the older example/debug screens (not persisted). */
object DataDao {
    @JvmField var forceExit = false
    @JvmField var backFromExample = false
    /** The example result-view page was left by back. */
    @JvmField var backPressedFromResult = false
    /** A photo list refresh is pending. */
    @JvmField var photoListRefreshPending = false
}
