/*
 * A deferred step with two variants chosen by index, which use the three untyped fields for
 * different things. Index 0 resets an offset counter and hides a view. Any other index hides the
 * editor's image and the preview controller, then gives the controller a new Bitmap.
 */
package app.filters

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.filters.FiltersFragment
import android.graphics.Bitmap
import android.view.View
import preview.LookupPreviewController
import kotlin.jvm.internal.Ref

class DeferredAction(
    private val fragment: Any,
    private val offsetRef: Any,
    private val view: Any,
    private val index: Int
) : Function0<Unit> {

    override fun invoke() {
        when (index) {
            0 -> {
                // If the fragment was removed before this runs, the offset and the view are left
                // untouched.
                if ((fragment as FiltersFragment).isAdded) {
                    (offsetRef as Ref.IntRef).element = 0
                    (view as View).setVisibility(View.GONE)
                }
            }
            else -> {
                val photoEditorView = fragment as EPhotoEditorView
                photoEditorView.resetPreview()
                photoEditorView.imageView.setAlpha(0.0f)

                val controller = offsetRef as LookupPreviewController
                controller.setAlpha(0.0f)
                controller.setImage(view as Bitmap)
            }
        }
    }
}
