package m

/** An action with no result (the LAN debug page's no-op callback implements it). */
interface ActionCallback {
    fun onAction()
}
