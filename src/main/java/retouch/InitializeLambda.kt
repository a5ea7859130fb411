package retouch

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import android.graphics.Bitmap
import config.BuildMode
import editing.History
import editing.Scheduler
import app.photoeditor.EditorOptions
import kotlinx.coroutines.CoroutineScope
import model.StepState
import editor.step.StepType
import ui.drawing.DrawingOverlayView
import retouch.RetouchView
import kotlin.math.max

/**
 * Runs as a suspend block on a coroutine scope; resets the manager for a new bitmap and seeds
 * history with an "origin" step.
 */
class InitializeLambda(
    private val bitmap: Bitmap,
    private val manager: RetouchManager,
    private val view: EPhotoEditorView,
    private val options: EditorOptions
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val t0 = System.currentTimeMillis()

        val prevDetectJob = manager.detectJob

        // Let a running detection finish before initializing again
        if (prevDetectJob != null) {
            // Joining a finished job would return at once, so only a running detection is waited
            // on; a cancelled or failing join is printed and setup goes on.
            if (!prevDetectJob.isCompleted) {
                try {
                    System.currentTimeMillis()
                    prevDetectJob.join()
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
            }
        }

        // Shared work must settle before the current bitmap and state are replaced below.
        manager.waitSharedJob()

        manager.currentBitmap = bitmap
        val owner = manager.lifecycleOwner
        if (owner != null) {
            owner.lifecycle.addObserver(manager)
        }

        manager.renderCount = 0
        manager.needsRefresh = false

        val layer: DrawingOverlayView = manager.getLayer()
        val retouchView: RetouchView = view.getRetouchView()

        // The retouch view and transform layout are attached only once, so repeated initialization
        // keeps a single attachment.
        if (layer.retouchView == null) {
            layer.retouchView = retouchView
            retouchView.getTransformLayout().attach(layer.displayView.getRenderMatrix(), true)
        }
        manager.state = 1
        // Fall back to default options when none of the retouch kind were passed
        val current = options as? RetouchOptions
        // Options of another kind are replaced by defaults that keep only the previous retained
        // value.
        manager.editorOptions = current ?: RetouchOptions(
            -1,
            false,
            manager.editorOptions.retained,
            true,
            0,
            false,
            emptyList()
        )
        val origin = History.Snapshot.Origin(
            -1,
            "origin",
            "origin",
            StepType.NONE,
            StepState(false, false, emptyMap(), emptyMap())
        )
        manager.index = 0
        manager.initialized = true
        // Bumping the generation lets results from earlier detections be told apart from this run.
        manager.detectGeneration++
        manager.history.push(origin)

        manager.scheduler.schedule(
            "origin",
            Scheduler.Priority.HIGH,
            bitmap
        )

        val helper: BeautyHelper = manager.getHelper()
        helper.init(manager.app, BuildMode.RELEASE)
        manager.getLayer().setResourceImageBitmap(bitmap)
        manager.getLayer().refresh()
        // The helper is initialized and the layer given the bitmap before face selection and
        // processing use them.
        manager.initSignal = Lf.u_2.a()

        val settings = manager.editorOptions
        manager.selection = settings.initialSelection
        // A negative face index, such as the default -1, is clamped to face 0.
        helper.selectFaceId(max(settings.faceIndex, 0), false)

        manager.getLayer().setSourceImageViewVisible(true)
        System.currentTimeMillis()

        val renderer = manager.getLayer().getRenderView()?.getRenderer()
        if (renderer != null) {
            // The contains check keeps the manager from being registered twice as a frame
            // listener.
            if (!renderer.frameListeners.contains(manager)) {
                renderer.frameListeners.add(manager)
            }
        }

        manager.processWithDefaults(helper, manager.editorOptions, "origin")
        manager.afterInitialize()
    }
}
