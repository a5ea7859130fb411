package app.callbacks5

/**
 * The reply callback of a message sent over the Flutter channel (kind picks the sender; kind 1:
 * the headline page's name-and-flag send). The reply carries nothing the app acts on, so it only
 * completes the send.
 */
class SendCallback<T>(private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
