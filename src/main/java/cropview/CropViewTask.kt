package cropview

import android.graphics.RectF
import app.cropview.CropHistoryItem
import kotlinx.coroutines.CoroutineScope

/**
 * The crop step that follows a crop-state change (DelayedAnimationTask sets the state to step 2 first):
 * records the crop as it stands in the canvas's crop history, as EditorCore.commitCrop does.
 * Does nothing while the view is not attached to a canvas (no history flow).
 */
class CropViewTask(private val view: CropView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val history = view.cropHistory ?: return
        history.emit(
            CropHistoryItem(
                RectF(view.cropRect),
                view.rotateDegree,
                view.scrollDegree,
                view.perspectiveHorizontal,
                view.perspectiveVertical
            )
        )
    }
}
