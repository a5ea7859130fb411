package ai.photo.enhancer.photoclear

/** Told once a tool panel of the result editor is open. */
fun interface EditPanelCallback {
    fun onPanelOpened()
}
