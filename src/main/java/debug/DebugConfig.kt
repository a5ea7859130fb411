package debug

/** Whether debug logging is on for ad events; off in a normal run. */
object DebugConfig {
    @JvmField
    var isDebugEnable: Boolean = false
}
