package app.facestyle

/** Hears the network coming and going while an avatar task runs. */
interface NetworkStatusListener {
    fun onNetworkStateChanged(isAvailable: Boolean)
}
