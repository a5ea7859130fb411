/*
 * Wraps an EditorCore and a RetouchManager behind one editing facade. The constructor builds the
 * core with fresh step managers and registers the retouch manager under StepType.RETOUCH. Most
 * calls branch on currentType: in RETOUCH they go to the retouch manager and its preview view,
 * otherwise to the core and photoEditView. setEditType and cancelEdit take editLock in RETOUCH so
 * those two changes never overlap. setEditType and saveAsFile first wait for the retouch manager's
 * shared job.
 */
package app.cache

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.editor2.PageHistory
import app.filter2.FilterList
import app.model3.ItemList
import app.photo.actions.BranchingActionTask
import app.photoeditor.EditorOptions
import app.template.list.ItemListProvider
import app.util.RectMapper
import cache.BitmapCacheManager
import cropmodel.AspectRatio
import editor.action.BitmapStepProvider
import editor.RetouchLevel
import editor.action.EditorCore
import editor.step.EditHistory
import editor.step.EditStep
import editor.step.StepType
import kotlinx.coroutines.sync.Mutex
import retouch.RetouchManager
import ui.drawing.DrawingOverlayView
import ui.drawing.ZoomImageView

class EPhotoEditor
    (
    scope: PhotoEditActivity,
    val photoEditView: EPhotoEditorView,
    editFilePath: String,
    editStepManager: EditHistory
): BitmapStepProvider {
    val photoEditor: EditorCore
    // Alias of photoEditor, so callers can use either name.
    val editorCore: EditorCore get() = photoEditor
    val retouchManager: RetouchManager
    // Held only around RETOUCH-mode setEditType and cancelEdit; other modes call the core without
    // it.
    val editLock: Mutex = Mutex()

    /** Whether comparing with the original is on; off while the compare button is held. */
    var isEnableCompare: Boolean = true

    /** The id of this edit session (the screen keeps it across recreation under "es_eid"). */
    var editId: String = ""
        private set

    fun setEditId(id: String) {
        // Public setter, since the property's own setter is private.
        editId = id
    }

    /** Ties the retouch manager to [owner]'s lifecycle, so it pauses and resumes with the screen. */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Adds the observer; calling this twice with the same owner relies on the lifecycle's own
        // duplicate handling.
        owner.lifecycle.addObserver(retouchManager)
    }

    init {

    // The core gets new, empty step managers and a list holding just the one edit path, so the
    // session starts with no history besides editStepManager.
    val bitmapCacheManager = BitmapCacheManager(photoEditView.getContext())
    val adjustStepManager = FilterList()
    val curveStepManager = ItemList()
    val hslStepManager = ItemListProvider()
    val partStepManager = PageHistory()
    val filePaths = listOf(editFilePath)
    photoEditor = EditorCore(photoEditView, editStepManager,
        adjustStepManager, curveStepManager, hslStepManager, partStepManager, bitmapCacheManager, filePaths)


        // Created after photoEditor so the registration below can link both ways.
        retouchManager = RetouchManager(
            photoEditView.context,
            scope, photoEditView
        )


    // Set up component relationships
    photoEditor.editorClasses.put(StepType.RETOUCH, RetouchManager::class.java)
    // The core looks up RETOUCH by class and then by instance, so both maps must hold
    // RetouchManager.
    photoEditor.editorInstances.put(RetouchManager::class.java, retouchManager)
    retouchManager.editorCore = photoEditor
    // Copied from the core, so retouch and core share the same editor view.
    retouchManager.photoEditorView = photoEditor.photoEditorView

    }


    suspend fun setEditType(type: StepType, options: EditorOptions?) {
        // Waits before taking the lock, so a running retouch job finishes before the mode changes.
        waitSharedJob()
        if (type == StepType.RETOUCH) {
            editLock.lock()
            try {
                photoEditor.setEditType(type, options)
            } finally {
                editLock.unlock()
            }
        } else {
            photoEditor.setEditType(type, options)
        }
    }
    fun setAspectRatio(aspectRatio: AspectRatio) {
        photoEditor.setAspectRatio(aspectRatio)
    }

    fun addListener(drawingListener: DrawingOverlayView.DrawingListener) {
        val listeners = retouchManager.previewView.listeners
        // Skips duplicates so a listener is not called twice per event.
        if (!listeners.contains(drawingListener)) {
            listeners.add(drawingListener)
        }
    }

    fun removeListener(drawingListener: DrawingOverlayView.DrawingListener?) {
        retouchManager.previewView.listeners.remove(drawingListener)
    }

    fun addEditListener(drawingListener: DrawingOverlayView.DrawingListener) = addListener(drawingListener)

    fun removeEditListener(drawingListener: DrawingOverlayView.DrawingListener?) = removeListener(drawingListener)

    val retouch: RetouchManager get() = retouchManager

    /** Whether the beautify panel's face toggle has put the editor into face selection. */
    var faceSelecting = false
        private set

    fun setFaceMode(enabled: Boolean) {
        faceSelecting = enabled
    }




    suspend fun canEdit(): Boolean {
       return photoEditor.canEdit()
    }
    override suspend fun getBitmapByStep(editStep: EditStep, isPreview: Boolean, desEditStep: Boolean): Bitmap? {
        return photoEditor.getBitmapByStep(editStep, isPreview, desEditStep)
    }


    suspend fun cancelEdit() {
        // Identity comparison is enough since StepType values are enum constants.
        if (photoEditor.currentType !== StepType.RETOUCH) {
            photoEditor.resetEdit()
            return
        }
        editLock.lock()
        try {
            photoEditor.resetEdit()
        } finally {
            editLock.unlock()
        }
    }




    fun setDrawingViewState2(state: DrawingViewState) {
        retouchManager.previewView.setDrawingViewState(state)
    }

    suspend fun waitSharedJob() {
        retouchManager.waitSharedJob()
    }

    fun setPreviewVisible(visible: Boolean) {
        // In RETOUCH the fit reset goes to the retouch preview; otherwise only a ZoomImageView
        // image view is reset, and any other view type is left alone.
        if (photoEditor.currentType === StepType.RETOUCH) {
            retouchManager.previewView.imageView.resetFit(visible)
        } else {
            val imageView = photoEditView.imageView
            if (imageView is ZoomImageView) {
                imageView.resetFit(visible)
            }
        }
    }
    /**
     * Animates the preview to the given face box, mapped onto the shown bitmap's bounds.
     * Empty mapped boxes are ignored.
     */
    fun editFace(
        faceBox: RectF,
        onEnd: () -> Unit
    ) {
        // The retouch path always animates.
        if (photoEditor.currentType === StepType.RETOUCH) {
            editFaceRegion(faceBox, true, onEnd)
        } else {
            val preView = photoEditView.preView
            // With no preView, nothing happens and onEnd is not called.
            if (preView != null) {
                val entityBox = RectMapper.map(faceBox, preView.bitmapRectF)
                // An empty mapped box returns here without calling onEnd, unlike editFaceRegion.
                if (entityBox.width() <= 0 || entityBox.height() <= 0) {
                    return
                }
                preView.setRectWithAnimation(entityBox, true, onEnd)
            }
        }
    }

    fun editFaceRegion(
        faceBox: RectF,
        animate: Boolean,
        onEnd: () -> Unit
    ) {
        val previewView = retouchManager.previewView
        val imageView = previewView.imageView
        // Maps faceBox onto the retouch image's bitmap bounds.
        val entityBox = RectMapper.map(faceBox, imageView.bitmapRectF)
        // An empty box still calls onEnd right away, so a caller waiting on the callback goes on.
        if (entityBox.width() <= 0 || entityBox.height() <= 0) {
            onEnd()
            return
        }
        // onEnd runs through BranchingActionTask(onEnd, 3) when the animation ends.
        imageView.setRectWithAnimation(entityBox, animate,
            { BranchingActionTask(onEnd, 3)() }
        )
    }

    suspend fun selectPart(partNum: Int) {
        retouchManager.setFaceId(partNum)
    }

    suspend fun selectFace(faceId: Int) = selectPart(faceId)

    /** Renders the current retouch step for one face. */
    suspend fun renderFace(faceId: Int) = retouchManager.renderCurrentStep(faceId)

    // Wraps onEnd in a Unit lambda so a callback returning a value fits editFace.
    fun updateFaceBox(faceBox: RectF, onEnd: () -> Any?) = editFace(faceBox) { onEnd() }

    /** Shows the original while the compare button is held. */
    suspend fun showOriginal() = retouchManager.showOrigin()

    /** Shows the edit again when the compare button is released. */
    suspend fun showEdited() = reapply()

    suspend fun reapply() {
        if (photoEditor.currentType === StepType.RETOUCH) {
            // Tool id 6 reapplies the current helper's options; any other tool just hides the
            // source image so the edited preview shows again.
            if (retouchManager.renderOptions.beautifyToolId == 6) {
                retouchManager.currentHelper().reApplyOptions()
            } else {
                val previewView = retouchManager.previewView
                previewView.setSourceImageViewVisible(false)
            }
        } else {
            // Outside RETOUCH, the core redraws its bitmap with true.
            photoEditor.refreshBitmap(true)
        }
    }

    suspend fun applyPending() {
        if (photoEditor.currentType === StepType.RETOUCH) {
            retouchManager.updateOriginView()
        } else {
            photoEditor.applyPending()
        }
    }

    suspend fun saveAsFile(
        filePath: String,
        uri: Uri?
    ): Any? {
        waitSharedJob()
        // Saving waits for the shared retouch job first.
        return photoEditor.saveAsFile(filePath, uri)
    }

    /**
     * Sets the manual retouch brush from a panel's level: the level (0 to 1) is the brush size as
     * a share of the largest brush.
     */
    fun applyLevel(level: RetouchLevel) {
        retouchManager.previewView.maskView.setBrushSize(level.level)
    }

    fun setViewVisible(visible: Boolean) {
        // The initialized flag and the mask's visibility are always set together; GONE takes the
        // mask out of layout too.
        retouchManager.initialized = visible
        retouchManager.previewView.maskView.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

}
