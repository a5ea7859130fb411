package app.gartavo

import app.media.model.TransformMediaModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs when the video fix job that was running has ended: only then is the media enqueued, so two
 * jobs never run at once.
 */
class FiltersConfigProvider(
    private val mediaModel: TransformMediaModel,
    private val autoStart: Boolean,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val process = VideoFixTaskProcess
        process.currentJob = process.scope.launch(
            Dispatchers.Main,
            block = PhotoStorage(mediaModel, autoStart),
        )
    }
}
