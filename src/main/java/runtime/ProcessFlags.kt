package runtime

/** Process-wide flags of the example process page (not persisted). */
object ProcessFlags {
    /** The user left a run with the exit dialog. */
    @JvmField
    var userExited = false
}
