package signal

/** Sends change notices: listeners of the signal see the data as it stands after the change. */
object UpdateSignals {
    @JvmStatic
    fun emit(signal: UpdateSignal) {
        signal.changes.value = signal.changes.value + 1
    }
}
