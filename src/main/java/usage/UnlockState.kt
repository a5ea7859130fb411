package usage

/** Set once the result page decided not to offer the VIP badge in this run. */
object UnlockState {
    @JvmField
    var skipped = false
}
