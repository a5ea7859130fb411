package gate

/**
 * Start-up gate: set once the app has started the work that the launch screen should wait for
 * (up to its 3 s countdown); while it is false the launch screen decides at once.
 */
object AppGate {
    @JvmStatic
    var isInitialized: Boolean = false
}
