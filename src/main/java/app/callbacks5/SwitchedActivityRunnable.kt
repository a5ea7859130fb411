/*
 * Runs one of three actions chosen by mode. Modes 0 and 1 pass the target to static calls. Any
 * other mode re-lays out the video cut view and registers the activity as its face detector
 * listener. It then starts extracting a picture from the video off the main thread.
 */
package app.callbacks5

import app.functional.CoroutineLauncher
import kotlinx.coroutines.GlobalScope

import kotlinx.coroutines.Dispatchers

import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity

import com.inmobi.media.F4_2
import com.ironsource.L9_2
import com.unity3d.ironsourceads.InitListener

import app.preview.loadPicFromVideo

import app.rewardad.CutResultListener

class SwitchedActivityRunnable(val target: Any?, val mode: Int) : Runnable {
    override fun run(): Unit {
        when (mode) {
            0 -> F4_2.a(target as F4_2)
            1 -> L9_2.b(target as InitListener)
            else -> {
                val self = target as AiVideoCutPhotoActivity
                self.videoCutView?.requestLayout()
                self.videoCutView?.setFaceDetectorListener(self)
                val path = self.bksParam
                val model = self.selectedItem
                // A null selection counts as not default.
                val isDefault = model != null && model.isDefaultType
                val listener = CutResultListener(self)
                // path and isDefault are read on this thread before launch, so the background work
                // uses the values from this moment. It runs on Dispatchers.Default in GlobalScope,
                // which is not tied to the activity's lifecycle.
                CoroutineLauncher.launch(GlobalScope, Dispatchers.Default, null, { loadPicFromVideo(self, path, isDefault, listener) }, 2)
            }
        }
    }
}
