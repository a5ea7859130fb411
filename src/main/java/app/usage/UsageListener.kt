package app.usage

/** Told when the stored usage of the current order changes. */
interface UsageListener {
    fun onUsageChanged()
}
