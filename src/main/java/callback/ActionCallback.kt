package callback

/**
 * Callback passed where a caller needs no follow-up work (ActionSupplier's permission animation):
 * it captures nothing, so running it has no effect for any [kind].
 */
class ActionCallback(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
