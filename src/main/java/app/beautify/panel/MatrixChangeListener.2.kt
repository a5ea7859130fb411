package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView

/**
 * Holds the owning panel together with the overlay whose matrix is updated.
 */
class MatrixChangeListener(
    private val owner: BasePanel,
    private val faceBoxView: FaceBoxImageView,
)
