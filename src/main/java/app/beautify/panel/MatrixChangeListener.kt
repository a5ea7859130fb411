/*
 * Registers itself as owner.matrixListener, and on each change it saves the matrix on the owner
 * and reapplies it to the face box using the owner's stored mode.
 */
package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import android.graphics.Matrix
import android.graphics.RectF
import ui.drawing.MatrixListener

class MatrixChangeListener(
    private val owner: BasePanel,
    private val faceBoxView: FaceBoxImageView
) : MatrixListener {

    init {
        owner.matrixListener = this
    }

    override fun onMatrixChanged(bitmapRectF: RectF, matrix: Matrix) {
        owner.matrix = matrix
        owner.applyMatrix(owner.mode, faceBoxView, matrix)
    }
}
