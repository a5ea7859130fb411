package app.melvonor

/** Callback for a reply that needs no follow-up. */
class MelvoNorCallback : () -> Unit {
    override fun invoke() {}
}
