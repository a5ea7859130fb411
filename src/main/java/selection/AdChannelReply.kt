package selection

/** Reply to the language screen's ad state message on the Flutter channel; nothing waits on it. */
class AdChannelReply(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
