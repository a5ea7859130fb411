package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import android.graphics.Rect

/**
 * Keeps the retouch panel's face box laid out with the editor: stores the bottom inset and, in
 * mode 4 (the face-box state), applies it as the box margins and re-applies the last matrix.
 */
class PanelEditorListener(
    private val panel: RetouchEditPanel
) : EPhotoEditorView.EditorStateListener {

    /** Building this object makes it the panel's current editor listener. */
    init {
        panel.editorListener = this
    }

    override fun onBottomInsetChanged(paddingRect: Rect) {
        panel.faceBoxRect = paddingRect
    }

    override fun onTopInsetChanged(paddingRect: Rect) {}

    override fun onModeChanged(mode: Int) {
        panel.mode = mode
        if (mode == 4) {
            RetouchEditPanel.applyRectMargins(panel, panel.faceBoxRect)
        }
        panel.applyMatrix(mode, panel.faceBoxView, panel.faceMatrix)
    }
}
