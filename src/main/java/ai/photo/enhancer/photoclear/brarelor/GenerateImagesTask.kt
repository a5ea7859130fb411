package ai.photo.enhancer.photoclear.brarelor

import app.brarelor.callbacks.ResolutionChangeHandler
import app.editor.model.EditorPhotoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generation: the current per-model credit costs are fetched first; ResolutionChangeHandler then
 * checks them against the shown price and, when they agree, opens the process screen with the
 * photos.
 */
class GenerateImagesTask(
    val activity: BrareLorActivity,
    val photos: List<EditorPhotoItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            activity.loadModelCosts(ResolutionChangeHandler(activity, ArrayList(photos)))
        }
    }
}
