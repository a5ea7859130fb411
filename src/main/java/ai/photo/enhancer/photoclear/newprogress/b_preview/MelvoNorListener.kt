/*
 * Responds when a face view reports deselection: it moves the light highlight to this listener's
 * view, stores its index on the activity and refreshes the activity's face views.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

import ai.photo.enhancer.photoclear.view.MelvoNorView

internal class MelvoNorListener(
    private val view: MelvoNorView,
    private val activity: NewPreviewActivity,
    private val index: Int,
) : MelvoNorView.FaceClickListener {
    override fun onFaceClicked(melvoNorView: MelvoNorView) = Unit

    override fun onFaceDeselected() {
        // Picks the activity's other view, so that only this listener's view keeps the light
        // style.
        val current = if (this.view == activity.getMelvoNorView()) activity.melvoNor2 else activity.getMelvoNorView()
        current?.showLightStyle = false
        view.showLightStyle = true
        activity.currentIndex = index
        activity.updateFaceViews()
    }
}
