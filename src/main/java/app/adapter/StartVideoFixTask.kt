package app.adapter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.media.model.MediaModelState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs once an earlier fix task that was never shown has been cleared: the video picked on
 * [fragment] is copied into a folder of its own and stored as a task, and the home screen is opened
 * with it (StartPhotoItemContinuation, on IO). [deleteOriginal] is set for a camera clip.
 */
class StartVideoFixTask(
    private val fragment: VideoSelectFragment,
    private val entity: MediaModelState,
    private val activity: FragmentActivity,
    private val deleteOriginal: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing) return
        fragment.lifecycleScope.launch(Dispatchers.IO, block = StartPhotoItemContinuation(fragment, entity, activity, deleteOriginal))
    }
}
