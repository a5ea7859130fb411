package resultc

/** Runs the caller's follow-up when the process guide was already shown. */
class GuideSkipAction(private val onSkipped: () -> Unit, private val id: Int) : () -> Unit {
    override fun invoke() {
        onSkipped()
    }
}
