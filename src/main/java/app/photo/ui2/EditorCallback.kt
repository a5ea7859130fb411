/*
 * Reacts to a single value in one of two ways, chosen by `type`. With 0 it treats the value as a
 * `VideoListModel` and refreshes the `VideoListFragment` adapter held in `second` when the list
 * differs from the one held in `first`. With any other type it treats the value as a `Bitmap` and
 * starts an animation on the `EPhotoEditorView` in `first`, drawing into the `AnimatedBitmapView`
 * in `second`.
 */
package app.photo.ui2

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import android.graphics.Bitmap
import app.iap.callbacks.DispatchSupplier
import app.model2.VideoListModel
import app.photoeditor.view.AnimatedBitmapView
import ui.drawing.DeferredAction as BitmapLoadCallback
import kotlin.Function1

class EditorCallback(
    private val type: Int,
    private val first: Any?,
    private val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(params: Any?): Any? {
        when (type) {
            0 -> {
                // A value of the wrong type, or a `first`/`second` of the wrong type, throws
                // ClassCastException at these casts.
                val model = params as VideoListModel
                // The check uses equality, so an equal list causes no adapter update, and a null
                // adapter skips the update.
                if (model.videoList != first) {
                    (second as VideoListFragment).videoAdapter?.updateItems(model.videoList)
                }
            }

            else -> {
                val bitmap = params as Bitmap
                EPhotoEditorView.ZERO_OFFSET
                val view = first as EPhotoEditorView
                val matrix = EPhotoEditorView.getOffsetMatrix(view)
                val supplier = DispatchSupplier(view, 1)
                val animatedView = second as AnimatedBitmapView
                // The animator returned by `startAnimation` is stored on the view itself.
                view.animator = view.startAnimation(
                    animatedView,
                    bitmap,
                    matrix,
                    { supplier.invoke() },
                    BitmapLoadCallback(view, animatedView, 0)
                )
            }
        }
        return Unit
    }
}
