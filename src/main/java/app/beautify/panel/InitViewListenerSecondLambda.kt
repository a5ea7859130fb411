package app.beautify.panel

suspend fun InitViewListenerSecondLambda(panel: AutoOrManualBeautifyPanel) {
    // Passes the face id to selectLevel, defaulting to 0 when there is no face box.
    val faceId = panel.faceBoxView?.selectedFaceId ?: 0
    panel.photoEditor.retouchManager.selectFace(faceId)
}
