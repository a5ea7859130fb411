package app.iap

/**
 * Holds the listener that TaskCallback tells whether the server found the purchase paid.
 */
object PayStatusHelper {
    interface Listener {
        fun onPaid()
        fun onNotPaid()
    }
}
