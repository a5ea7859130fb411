package beauty.remote

// For NetworkCallback Listener
suspend fun onNetworkAvailable() {
    // Reloads resources each time the network becomes available.
    BeautyRemoteResourceHelper.reloadResources()
}
