package app.editor

/**
 * The end action of a face-framing animation started from the retouch panel (EPhotoEditor.editFace):
 * the panel needs no work when the preview has reached the face.
 */
class EditCallback : () -> Unit {
    override fun invoke() {
    }
}
