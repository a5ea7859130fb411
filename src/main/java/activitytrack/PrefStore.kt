package activitytrack

/** Sends one notification (its type and parameter) to the Flutter side; posted to the main thread. */
class PrefStore(
    private val sender: ChannelSender,
    private val type: String,
    private val param: String,
) : Runnable {
    override fun run() {
        sender.sendEvent(type, param)
    }
}
