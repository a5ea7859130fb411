package ai.photo.enhancer.photoclear.brarelor

import app.editor.model.EditorPhotoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generation: the user's credits are fetched first (ClickGenerate: too few show the credit packs);
 * then the current per-model credit costs, which ResolutionChangeHandler checks against the shown
 * price and, when they agree, opens the process screen with the photos.
 */
class GenerateImagesTask(
    val activity: BrareLorActivity,
    val photos: List<EditorPhotoItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            ClickGenerate(activity, ArrayList(photos)).run()
        }
    }
}
