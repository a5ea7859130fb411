/*
 * Prepares the retouch manager for a new source bitmap. It waits for any running detection and the
 * shared job, then resets counters, attaches the drawing overlay, and records and caches an origin
 * step. It then initialises the helper and surface listener, renders the origin step, and notifies
 * listeners.
 */
package retouch

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.beautylib.BeautyHelper
import android.graphics.Bitmap
import beautify.types.ModeType as BuildMode
import edit.EditHistory as History
import edit.BitmapCache as Scheduler
import app.photoeditor.EditorOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import state.EditSummary as StepState
import editor.step.StepType
import ui.drawing.DrawingOverlayView
import retouch.RetouchView
import kotlin.math.max

class InitializeLambda(
    private val bitmap: Bitmap,
    private val manager: RetouchManager,
    private val view: EPhotoEditorView,
    private val options: EditorOptions
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val t0 = System.currentTimeMillis()

        val prevDetectJob = manager.detachJob

        // Let a running detection finish before initializing again
        if (prevDetectJob != null) {
            // Joining a finished job would return at once, so only a running detection is waited
            // on; a failing join is printed and setup goes on, while cancellation propagates.
            if (!prevDetectJob.isCompleted) {
                try {
                    System.currentTimeMillis()
                    prevDetectJob.join()
                } catch (ignored: Throwable) {
                    if (ignored is CancellationException) throw ignored
                    ignored.printStackTrace()
                }
            }
        }

        // Called after the detection wait and before any manager field below is changed.
        manager.waitSharedJob()

        manager.backupBitmap = bitmap
        val owner = manager.hostActivity
        if (owner != null) {
            owner.lifecycle.addObserver(manager)
        }

        // Resetting both lets ApplyParamsEndInnerLambda flag and count refresh attempts afresh for
        // this image.
        manager.retryCount = 0
        manager.needsRefresh = false

        val layer: DrawingOverlayView = manager.overlayView()
        val retouchView: RetouchView? = view.getRetouchView()

        // The overlay is swapped in only when the view holds a different one, and is then aligned
        // to the image view's display matrix.
        if (retouchView != layer) {
            view.attachRetouchView(layer)
            layer.applyTransform(view.imageView.displayMatrix, true)
        }
        manager.editStage = 1
        // Fall back to default options when none of the retouch kind were passed
        val current = options as? BeautifyOptions
        // The fallback keeps the previous isNoFace value and uses face id -1 with an empty face
        // list.
        manager.renderOptions = current ?: BeautifyOptions(
            -1,
            false,
            manager.renderOptions.isNoFace,
            true,
            0,
            false,
            emptyList()
        )
        val origin = History.Entry.Initial(
            -1,
            "origin",
            "origin",
            StepState(false, false, emptySet(), emptySet())
        )
        manager.stepIndex = 0
        manager.isAttached = true
        manager.detectGeneration++
        manager.history.add(origin)

        // Caches the source under the same "origin" key used by the history entry and by
        // initRender, at high priority.
        manager.bitmapCache.put(
            "origin",
            Scheduler.Priority.HIGH,
            bitmap
        )

        val helper: BeautyHelper = manager.currentHelper()
        helper.init(manager.appContext, BuildMode.RELEASE)
        manager.overlayView().setResourceImageBitmap(bitmap)
        manager.overlayView().invalidate()
        manager.frameSignal = kotlinx.coroutines.CompletableDeferred()

        val settings = manager.renderOptions
        manager.faceRegions = settings.faceList
        // Clamps the id, so the fallback's -1 selects face 0 while an id of 3 stays 3.
        helper.selectFaceId(max(settings.defaultFaceId, 0), false)

        manager.overlayView().setSourceImageViewVisible(true)
        System.currentTimeMillis()

        val renderer = manager.overlayView().getRenderView()?.renderer
        if (renderer != null) {
            // Checking first keeps repeated initializations from adding the manager to the surface
            // listeners twice.
            if (!renderer.onSurfaceChangeListener.contains(manager)) {
                renderer.onSurfaceChangeListener.add(manager)
            }
        }

        // Rendering starts only after the helper init, bitmap, face selection and listener setup
        // above; listeners get onDone once the refresh wait returns.
        manager.initRender(helper, manager.renderOptions, "origin")
        manager.waitToRefreshCurrentStep()
        for (listener in manager.listeners) {
            listener.onDone()
        }
    }
}
