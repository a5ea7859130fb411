/*
 * Forwards a single touch event to the crop editor inside a coroutine. ACTION_DOWN calls touchDown
 * and ACTION_UP calls touchUp. Any other action, such as a move or a cancel, does nothing.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

import android.view.MotionEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class TouchEventCoroutine(
    private val event: MotionEvent,
    private val activity: PhotoCropActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity.photoEditor.touchDown()
        } else if (event.action == MotionEvent.ACTION_UP) {
            activity.photoEditor.touchUp()
        }
    }
}
