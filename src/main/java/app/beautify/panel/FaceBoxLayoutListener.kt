/*
 * Keeps a BasePanel's face box aligned with the editor. It registers itself as owner.touchListener
 * on construction and stores the bottom inset in owner.bounds. On each mode change, in mode 4 and
 * when bounds are set, it applies those bounds as margins, then reapplies the owner's matrix.
 * MatrixChangeListener feeds the same applyMatrix with new matrices.
 */
package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import android.graphics.Rect
import androidx.constraintlayout.widget.ConstraintLayout

class FaceBoxLayoutListener(
    private val owner: BasePanel,
    private val faceBoxView: FaceBoxImageView
) : EPhotoEditorView.EditorStateListener {

    init {
        owner.touchListener = this
    }

    override fun onBottomInsetChanged(paddingRect: Rect) {
        owner.bounds = paddingRect
    }

    override fun onTopInsetChanged(paddingRect: Rect) {}

    override fun onModeChanged(mode: Int) {
        owner.mode = mode
        // Only mode 4 applies the stored padding as the face box margins
        val rect: Rect? = if (mode == 4) owner.bounds else null

        if (rect != null) {
            // Requires ConstraintLayout params; any other type makes this cast throw.
            val lp = faceBoxView.layoutParams as ConstraintLayout.LayoutParams
            lp.setMargins(rect.left, rect.top, rect.right, rect.bottom)
            faceBoxView.layoutParams = lp
        }

        owner.applyMatrix(owner.mode, faceBoxView, owner.matrix)
    }
}
