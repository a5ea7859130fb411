package app.result.ui2

/** Callback for a reply that needs no follow-up; the variant tells the call sites apart. */
class ResultUiCallback(val variant: Int) : () -> Unit {
    override fun invoke() {}
}
