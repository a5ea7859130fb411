/*
 * Selects the face-box face in the retouch manager, else face 0.
 */
package app.beautify.panel

suspend fun InitViewListenerLambda(panel: AutoOrManualBeautifyPanel) {
    val faceId = panel.faceBoxView?.selectedFaceId ?: 0
    panel.photoEditor.retouchManager.selectFace(faceId)
}
