package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView

/**
 * Holds the owning panel together with the face-box overlay view.
 */
class FaceBoxLayoutListener(
    private val owner: BasePanel,
    private val faceBoxView: FaceBoxImageView,
)
