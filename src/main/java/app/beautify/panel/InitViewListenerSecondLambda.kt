package app.beautify.panel

suspend fun InitViewListenerSecondLambda(panel: AutoOrManualBeautifyPanel) {
    // Selects the face, defaulting to 0 when there is no face box.
    val faceId = panel.faceBoxView?.selectedFaceId ?: 0
    panel.photoEditor.retouchManager.selectFace(faceId)
}
