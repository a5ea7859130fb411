package editor.action

import app.crop.CropSession
import app.crop.applyCropEdit
import app.crop.applyEdit
import app.crop.PerspectiveEditContext
import app.crop.RotateEditContext

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.editor.LookupController
import app.editor2.PageHistory
import java.util.concurrent.ConcurrentHashMap
import app.filter2.FilterList
import app.image2.BitmapUtils
import app.model3.ItemList
import app.photoeditor.BaseEditor
import app.photoeditor.EditorOptions
import app.photoeditor.view.EditorBaseView
import app.template.list.ItemListProvider
import cache.BitmapCacheManager
import cropmodel.AspectRatio
import editor.action.BitmapStepProvider.SaveResult
import editor.step.EditHistory
import editor.step.EditStep
import editor.step.StepBitmap
import editor.step.StepType
import editor.step.UndoRedoState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import android.graphics.RectF
import app.cropview.CropHistoryItem
import kotlinx.coroutines.withContext
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream

/**
 * The editor core behind the photo edit and crop screens: it holds the picture's edit history and
 * the editor canvas, loads the picture, renders any step of the history (cached per step), opens
 * and closes one edit type at a time on the canvas, and saves the current step to a file.
 *
 * Edit types with their own editor (retouch) are registered in editorClasses/editorInstances by
 * the owner; the others are attached to the canvas through BitmapAction/DetachAction.
 */
class EditorCore(
    val photoEditorView: EditorBaseView,
    val editHistory: EditHistory,
    val adjustStepManager: FilterList,
    val curveStepManager: ItemList,
    val hslStepManager: ItemListProvider,
    val partStepManager: PageHistory,
    val bitmapCacheManager: BitmapCacheManager,
    val filePaths: List<String>,
) : BitmapStepProvider {

    /** The editor class that handles each custom edit type (e.g. RETOUCH -> RetouchManager). */
    val editorClasses = LinkedHashMap<StepType, Class<out BaseEditor>>()

    /** The live editor of each registered editor class. */
    val editorInstances = LinkedHashMap<Class<out BaseEditor>, BaseEditor>()

    /** The edit type that is open now; shared with the custom editors. */
    val editorState = EditorState()

    var currentType: StepType
        get() = editorState.editType
        set(value) {
            editorState.editType = value
        }

    /** The same open edit type, under the names the screens read it by. */
    val editType: StepType get() = currentType
    val stepType: StepType get() = currentType
    val mode: StepType get() = currentType

    /** The edit history, under the names the screens read it by. */
    val session: EditHistory get() = editHistory
    val history: EditHistory get() = editHistory
    val stepManager: EditHistory get() = editHistory
    val taskProcessor: EditHistory get() = editHistory

    /** The canvas, as the crop/rotate/perspective controls and the image readers see it. */
    val editorView: EditorBaseView get() = photoEditorView
    val cropView: EditorBaseView get() = photoEditorView
    val imageView: EditorBaseView get() = photoEditorView
    val view: View get() = photoEditorView

    val bitmapCache: BitmapCacheManager get() = bitmapCacheManager

    /** The picture being edited (the first of filePaths). */
    val filePath: String get() = filePaths.firstOrNull() ?: ""

    /** Pixel budget for the loaded picture. */
    var maxPixels: Int = 10000000

    /** The picture as loaded, before any step; null until loaded. */
    var bitmap: Bitmap? = null

    /** The last rendered step and its bitmap. */
    internal var currentStepBitmap: StepBitmap? = null
    internal val stepBitmap: StepBitmap? get() = currentStepBitmap

    /** The crop shape chosen last; given to the canvas whenever a crop view is open. */
    var aspectRatio: AspectRatio? = null
        private set

    /** The filter tool while LOOKUP is open, else null. */
    var lookupController: LookupController? = null
        private set

    /** Pictures without a filter, by filter key, shared by the filter tools of this editor. */
    private val noLookupCache = ConcurrentHashMap<String, Bitmap>()

    /** The adjust tool's live preview while ADJUST is open, else null. */
    var adjustRenderer: AdjustRenderer? = null
        private set

    val undoRedoState: StateFlow<UndoRedoState> get() = editHistory.undoRedoState

    fun undoRedoStateFlow(): StateFlow<UndoRedoState> = undoRedoState

    /** The same undo/redo state, as the retouch panels collect it for their step buttons. */
    fun stepFlow(): StateFlow<UndoRedoState> = undoRedoState

    /** The edit history, as the retouch panels follow its step changes. */
    val stepHistory: EditHistory get() = editHistory

    /** The same undo/redo state, as the crop screen collects it. */
    val undoRedoStateFlow: StateFlow<UndoRedoState> get() = undoRedoState

    /** The canvas, as the crop screen names it. */
    val editView: EditorBaseView get() = photoEditorView

    /** The open edit type, as the crop screen names it (NONE: no tool open). */
    val currentStep: StepType get() = currentType

    /** Serialises renders, so waiting for it means no render is running. */
    private val renderLock = Mutex()

    fun currentStep(): EditStep = editHistory.currentStep()

    fun context(): Context = photoEditorView.context

    /** Loads the picture at the view's size (skipCache: full size, not cached). */
    suspend fun loadBitmap(skipCache: Boolean): Bitmap? = loadImageInternalLambda(skipCache)

    /**
     * The picture the current step is replayed from (stepToCoroutine starts at the nearest cached
     * step): the picture kept for that step (the loaded one under step 0, a crop, turn or skew
     * under its own step), else the loaded picture.
     */
    suspend fun getFirstBitmap(): Bitmap? {
        val kept = editHistory.findCachedStepBefore(editHistory.cursor)?.let { bitmapCacheManager[it] }
        return if (BitmapUtils.isValid(kept)) kept else loadedBitmap()
    }

    /** The loaded picture, loading it on first use. */
    private suspend fun loadedBitmap(): Bitmap? {
        val loaded = bitmap
        if (BitmapUtils.isValid(loaded)) return loaded
        val fresh = loadBitmap(false)
        bitmap = fresh
        return fresh
    }

    /** Loads the picture and shows the current step on the canvas; false when it can't be loaded. */
    suspend fun load(): Boolean {
        if (getFirstBitmap() == null) return false
        refreshBitmap(true)
        return true
    }

    /** Drops the loaded picture and cached steps and loads again. */
    suspend fun reload(): Boolean {
        bitmap = null
        currentStepBitmap = null
        bitmapCacheManager.clear()
        return load()
    }

    /** True once the picture is loaded, so edits can start. */
    suspend fun canEdit(): Boolean = getFirstBitmap() != null

    override suspend fun getBitmapByStep(step: EditStep, forceUpdate: Boolean, evenDimensions: Boolean): Bitmap? =
        bitmapByStepLambda(this, step, forceUpdate, evenDimensions)

    /** Renders the current step again and shows it on the canvas. */
    suspend fun refreshBitmap(forceUpdate: Boolean) = renderLock.withLock {
        val shown = getBitmapByStep(editHistory.currentStep(), forceUpdate, false) ?: return@withLock
        showOnCanvas(shown)
    }

    private suspend fun showOnCanvas(shown: Bitmap) = withContext(Dispatchers.Main.immediate) {
        photoEditorView.imageView.setImage(shown)
        photoEditorView.onBitmap(shown)
    }

    /** Waits until the picture is loaded and no render is running. */
    suspend fun waitForIdle() {
        getFirstBitmap()
        renderLock.withLock { }
    }

    suspend fun awaitRenderIdle() = waitForIdle()

    /** Loads and shows the picture, then tells onLoaded whether that worked. */
    suspend fun runAction(onLoaded: (Boolean) -> Any?) {
        onLoaded(load())
    }

    /** While a finger is down on the canvas the picture is shown without its edits. */
    suspend fun touchDown() {
        val original = loadedBitmap() ?: return
        showOnCanvas(original)
    }

    /** The finger is up: the edited picture is shown again. */
    suspend fun touchUp() = refreshBitmap(false)

    /** Shows the current step again as it was last rendered. */
    suspend fun restoreLastState() = refreshBitmap(false)

    /** Renders the current step again from the history (filters included). */
    suspend fun reloadFilters() = refreshBitmap(true)

    /** True while a tool is open whose changes are not applied yet. */
    fun hasPendingEdits(): Boolean = currentType != StepType.NONE

    /** The same, as the retouch panels ask their saver. */
    fun hasPendingResult(): Boolean = hasPendingEdits()

    /** Opens (or keeps open) an edit type, as the crop screen calls it. */
    suspend fun applyStep(type: StepType, options: EditorOptions?) = setEditType(type, options)

    /** Closes the open tool without keeping its changes. */
    suspend fun reset() = resetEdit()

    /** Puts the canvas's crop view into cropping (frame and handles shown). */
    fun prepareCrop() {
        photoEditorView.setIsCrop(true)
    }

    fun refreshCrop() = refreshCropView()

    /** Redraws the crop frame over the picture. */
    fun refreshCropView() {
        photoEditorView.cropView?.notifyCropSizeChanged()
    }

    /** Records the crop frame as it stands in the canvas's crop history. */
    fun commitCrop() {
        val crop = photoEditorView.cropView ?: return
        photoEditorView.cropHistory.tryEmit(
            CropHistoryItem(RectF(crop.cropRect), crop.rotateDegree, crop.scrollDegree, crop.perspectiveHorizontal, crop.perspectiveVertical)
        )
    }

    /** Straightens the picture by the ruler's angle. */
    fun setScale(value: Float) = photoEditorView.setDegreeByScroll(value)

    /** The adjust tab's ruler: horizontal perspective. */
    fun setAdjust(value: Float) = photoEditorView.setTransformH(value)

    /** The other tab's ruler: vertical perspective. */
    fun setRotate(value: Float) = photoEditorView.setTransformV(value)

    /** Puts straightening and perspective back to 0. */
    fun resetEdits() {
        photoEditorView.setDegreeByScroll(0f)
        photoEditorView.setTransformH(0f)
        photoEditorView.setTransformV(0f)
    }

    fun mirror() = flipHorizontal()

    /** The crop screen's first rotate button: a quarter turn anticlockwise. */
    fun performPrimaryAction() = rotate(-90f)

    /** The crop screen's second rotate button: a quarter turn clockwise. */
    fun performSecondaryAction() = rotate(90f)

    suspend fun saveToFile(filePath: String, uri: Uri?): SaveResult = saveAsFile(filePath, uri)

    /** The custom editor registered for type, if any. */
    fun editorFor(type: StepType): BaseEditor? = editorClasses[type]?.let { editorInstances[it] }

    /**
     * Opens an edit type on the canvas with the current step's bitmap; NONE closes the open one
     * without applying it.
     */
    suspend fun setEditType(type: StepType, options: EditorOptions?) {
        if (type == currentType) return
        if (type == StepType.NONE) {
            resetEdit()
            return
        }
        if (currentType in cropTypes && type in cropTypes) {
            // The crop, rotate and perspective tabs share the open crop view; only crop shows its handles.
            currentType = type
            photoEditorView.setIsCrop(type == StepType.CROP)
            return
        }
        if (currentType != StepType.NONE) resetEdit()
        val source = getBitmapByStep(editHistory.currentStep(), false, false) ?: return
        val editor = editorFor(type)
        if (editor != null) {
            editor.editorState = editorState
            currentType = type
            editor.onBitmapLoaded(options ?: object : EditorOptions {}, source)
            editor.onReady()
            return
        }
        val action = when (type) {
            StepType.CROP, StepType.ROTATE, StepType.PERSPECTIVE -> BitmapAction.AttachRotateAction(source)
            StepType.ADJUST, StepType.LOOKUP_ADJUST -> BitmapAction.AttachGPUAction(source)
            StepType.LOOKUP -> BitmapAction.AttachLookupAction(source)
            StepType.BLUR, StepType.BLUR2 -> BitmapAction.AttachBlurAction(source)
            StepType.TEXT, StepType.COMPOSE -> BitmapAction.AttachTextAction()
            else -> null
        }
        currentType = type
        if (type == StepType.ADJUST || type == StepType.LOOKUP_ADJUST) {
            adjustRenderer = AdjustRenderer(this, source)
        }
        if (type == StepType.LOOKUP) {
            lookupController = LookupController(editHistory, photoEditorView, bitmapCacheManager, getFirstBitmap(), noLookupCache)
        }
        if (action != null) {
            photoEditorView.handleBitmapAction(action)
        }
        aspectRatio?.let { if (action is BitmapAction.AttachRotateAction) photoEditorView.setCropAspectRatio(it) }
    }

    private val cropTypes = setOf(StepType.CROP, StepType.ROTATE, StepType.PERSPECTIVE)

    /** Gives the crop view a new shape (kept for crop views opened later). */
    fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        photoEditorView.setCropAspectRatio(aspectRatio)
    }

    fun setCropRatio(aspectRatio: AspectRatio) = setAspectRatio(aspectRatio)

    private fun detachActionFor(type: StepType, result: Bitmap?): DetachAction? = when (type) {
        StepType.CROP, StepType.ROTATE, StepType.PERSPECTIVE -> DetachAction.DetachCropAction(result)
        StepType.ADJUST, StepType.LOOKUP_ADJUST -> DetachAction.DetachGPUAction(result)
        StepType.LOOKUP -> DetachAction.DetachLookupAction
        StepType.BLUR, StepType.BLUR2 -> DetachAction.DetachBlurAction(result)
        StepType.TEXT, StepType.COMPOSE -> DetachAction.DetachTextAction(result)
        else -> null
    }

    /** Closes the open edit type without keeping its changes and shows the current step again. */
    suspend fun resetEdit() {
        val type = currentType
        if (type == StepType.NONE) return
        val editor = editorFor(type)
        val lookup = lookupController
        if (editor != null) {
            editor.cancelEdit()
        } else if (lookup != null) {
            lookup.cancelEdit()
        } else {
            val shown = getBitmapByStep(editHistory.currentStep(), false, false)
            detachActionFor(type, shown)?.let { photoEditorView.handleDetachAction(it) }
        }
        currentType = StepType.NONE
        adjustRenderer = null
        lookupController = null
        refreshBitmap(false)
    }

    /**
     * Keeps the open edit: a custom editor applies its own step; the canvas tools leave the
     * picture as the canvas shows it. The open type then closes and the current step is shown.
     */
    suspend fun applyPending(): Boolean {
        val type = currentType
        if (type == StepType.NONE) return false
        val editor = editorFor(type)
        val lookup = lookupController
        val applied = if (editor != null) {
            editor.applyEdit()
        } else if (lookup != null) {
            lookup.applyEdit()
        } else if (type == StepType.CROP) {
            // The crop frame becomes a crop step holding the cut picture (applyCropEdit).
            CropSession(editHistory, photoEditorView, bitmapCacheManager).applyCropEdit()
        } else if (type == StepType.ROTATE) {
            // A turn, straighten or mirror becomes a rotate step holding the turned picture.
            applyEdit(RotateEditContext(editHistory, photoEditorView, bitmapCacheManager))
        } else if (type == StepType.PERSPECTIVE) {
            // A skew becomes a perspective step holding the warped picture.
            applyEdit(PerspectiveEditContext(editHistory, photoEditorView, bitmapCacheManager))
        } else {
            // An adjust preview becomes a history step with its values; other canvas tools keep
            // the picture as the canvas shows it.
            val adjust = adjustRenderer
            if (adjust != null && adjust.result != null) {
                editHistory.applyOperation(EditOperation.AdjustOperation(adjust.params.toFilterProperty()))
            }
            val shown = adjust?.result ?: photoEditorView.currentPhotoBitmap
            detachActionFor(type, shown)?.let { photoEditorView.handleDetachAction(it) }
            true
        }
        adjustRenderer = null
        lookupController = null
        currentType = StepType.NONE
        refreshBitmap(true)
        return applied
    }

    /** Applies an effect to the open tool: a filter goes to the filter tool's preview. */
    suspend fun applyAction(action: EffectAction): Boolean {
        return when (action) {
            is EffectAction.Filter -> {
                val controller = lookupController ?: return false
                controller.filter = action.lookupFilter
                controller.renderFiltered(action.duration, action.isStepToGetBitmap, false)
            }
            else -> false
        }
    }

    /** Adds an edit to the history and shows the new step. */
    suspend fun applyStep(operation: EditOperation): EditStep {
        val step = editHistory.applyOperation(operation)
        refreshBitmap(true)
        return step
    }

    /** Shows the current step again, on the canvas's lifecycle (history moves are not suspending). */
    private fun showCurrentStepLater() {
        photoEditorView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            renderLock.withLock { ShowBitmapByStepLambda(this@EditorCore, editHistory.currentStep(), true)() }
        }
    }

    private fun moveCursor(to: Int) {
        editHistory.cursor = to
        editHistory.updateUndoRedoState()
        editHistory.currentStepState.value = editHistory.currentStep()
        showCurrentStepLater()
    }

    /** Steps back in the history (only while no edit type is open). */
    fun undo() {
        if (currentType != StepType.NONE || editHistory.cursor <= 0) return
        moveCursor(editHistory.cursor - 1)
    }

    /** Steps forward in the history (only while no edit type is open). */
    fun redo() {
        if (currentType != StepType.NONE || editHistory.cursor >= editHistory.steps.lastIndex) return
        moveCursor(editHistory.cursor + 1)
    }

    fun flipHorizontal() = photoEditorView.onResult(EditAction.DoMirrorAction)

    fun flipVertical() = photoEditorView.onResult(EditAction.DoFlipAction)

    fun rotate(degree: Float) = photoEditorView.onResult(EditAction.DoRotateAction(degree))

    /**
     * Renders the current step at full size and writes it to filePath (PNG when the path ends in
     * .png, else JPEG at quality 100, lowering the quality when memory runs short).
     */
    suspend fun saveAsFile(filePath: String, uri: Uri?): SaveResult = coroutineScope {
        val isPng = filePath.endsWith(".png", true)
        val rendered = try {
            getBitmapByStep(editHistory.currentStep(), true, false)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: return@coroutineScope SaveResult.Failed(filePath, null, isPng, "no bitmap")
        val result = withContext(Dispatchers.IO) {
            var quality = 100
            while (true) {
                try {
                    val file = File(filePath)
                    file.parentFile?.mkdirs()
                    val written = FileOutputStream(file).use {
                        rendered.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it)
                    }
                    if (!written) return@withContext SaveResult.Failed(filePath, rendered, isPng, "compress failed")
                    return@withContext SaveResult.Success(filePath, file, isPng, rendered)
                } catch (e: OutOfMemoryError) {
                    System.gc()
                    quality -= 5
                    if (quality < 75) return@withContext SaveResult.Failed(filePath, rendered, isPng, e.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext SaveResult.Failed(filePath, rendered, isPng, e.toString())
                }
            }
            @Suppress("UNREACHABLE_CODE")
            SaveResult.Failed(filePath, rendered, isPng)
        }
        if (result is SaveResult.Success) {
            saveAsFileLambda(result, this@EditorCore)
        }
        result
    }
}
