package app.beautify.panel

import android.graphics.Matrix
import android.graphics.RectF
import ui.drawing.MatrixListener

/** Moves the retouch panel's face box with the preview's image matrix. */
class PanelMatrixListener(
    private val panel: RetouchEditPanel
) : MatrixListener {

    /** Building this object makes it the panel's current matrix listener. */
    init {
        panel.panelMatrixListener = this
    }

    override fun onMatrixChanged(bitmapRectF: RectF, matrix: Matrix) {
        // Stored first so a later mode change re-applies this latest matrix.
        panel.faceMatrix = matrix
        panel.applyMatrix(panel.mode, panel.faceBoxView, matrix)
    }
}
