package purchase

/** Told when IapRepo has read the user's purchases again (its restore listeners hear onReady). */
interface RestoreListener : app.billing.callbacks.RestoreListener {
    fun onRestoreSuccess()

    override fun onReady() = onRestoreSuccess()
}
