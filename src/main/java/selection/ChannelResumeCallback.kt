package selection

/** Reply to the language screen's resumed message on the Flutter channel; nothing waits on it. */
class ChannelResumeCallback : () -> Unit {
    override fun invoke() = Unit
}
