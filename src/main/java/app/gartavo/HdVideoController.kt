package app.gartavo

import androidx.fragment.app.FragmentActivity
import app.media.model.TransformMediaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** HD video enhancement from a host screen: starts and resets the task in VideoFixTaskProcess. */
class HdVideoController(val activity: FragmentActivity, val listener: Any?) {

    /** Text and animations of the loading dialog (start animation optional, loop animation). */
    data class LoadingData(val loadingText: String, val lottieResStart: Int?, val lottieResLoop: Int)

    fun startHdVideo(model: TransformMediaModel) = VideoFixTaskProcess.enqueueMedia(model, true)

    /** Drops the current task so a new video can be chosen. */
    fun resetAndReload() = VideoFixTaskProcess.giveUpCurrentTask()

    companion object {
        /** One save to the album at a time. */
        @JvmField
        var isSaving = false

        @JvmField
        var isFirstTime = true

        @JvmField
        val saveScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }
}
