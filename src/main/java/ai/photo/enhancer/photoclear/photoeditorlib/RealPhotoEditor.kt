/*
 * Drives a PhotoEditorView: it renders and shows bitmaps for the steps held by an EditStepManager,
 * moves through those steps for undo and redo, and runs one editing session at a time (crop,
 * lookup, text, or a shared adjust/lookup-adjust session) before committing or discarding it.
 * originalBitmap holds the full render and editedBitmap holds the current step's image. editType
 * is the mode flag: undo, redo and saveAsFile act only while it is NONE. A session starts with
 * setEditType, may take apply* calls, and must end with applyEdit or cancelEdit, which drop the
 * editor and reset editType to NONE. Decoding and committing run on the IO dispatcher, while view
 * updates are switched to Dispatchers.Main.immediate.
 */
package ai.photo.enhancer.photoclear.photoeditorlib

import ai.photo.enhancer.photoclear.AdjustEditor
import ai.photo.enhancer.photoclear.ApplyCropCoroutine
import ai.photo.enhancer.photoclear.BitmapCacheProvider
import ai.photo.enhancer.photoclear.BitmapProvider
import ai.photo.enhancer.photoclear.CropEditor
import ai.photo.enhancer.photoclear.EditInfo
import ai.photo.enhancer.photoclear.EditOptions
import ai.photo.enhancer.photoclear.EditStep
import ai.photo.enhancer.photoclear.EditStepManager
import editor.step.StepType as EditType
import editor.step.StepType.ADJUST
import editor.step.StepType.CROP
import editor.step.StepType.LOOKUP
import editor.step.StepType.LOOKUP_ADJUST
import editor.step.StepType.NONE
import editor.step.StepType.TEXT
import ai.photo.enhancer.photoclear.LoadBitmapCoroutine
import ai.photo.enhancer.photoclear.LookupEditor
import ai.photo.enhancer.photoclear.LookupFilterCoroutine
import ai.photo.enhancer.photoclear.RenderBitmapCoroutine
import ai.photo.enhancer.photoclear.TextEditCoroutine
import ai.photo.enhancer.photoclear.TextEditor
import ai.photo.enhancer.photoclear.isValid
import ai.photo.enhancer.photoclear.toEditParams
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.photo.enhancer.photoclear.BitmapFileSaver
import ai.photo.enhancer.photoclear.EditParamsFactory
import androidx.annotation.MainThread
import kotlinx.coroutines.CoroutineScope

// The other piece of this class (RealPhotoEditor.kt) declared it as
// class RealPhotoEditor @MainThread internal constructor(
//     context: Context,
//     private val coroutineScope: CoroutineScope,
// ) : PhotoEditorImpl(context)
// and held saveAsFile (below).
class RealPhotoEditor(
    private val photoEditorView: PhotoEditorView,
    private val originalFilePath: String,
    private val editStepManager: EditStepManager,
    cacheSize: Int,
    private val editOptions: EditOptions?,
    private val isPreviewMode: Boolean,
) : BitmapProvider, DefaultLifecycleObserver {
    /**
     * Full render from renderBitmap(false), used by showOriginal, loadImage and saveAsFile and
     * handed to each new AdjustEditor; getOriginalBitmap renders it again whenever isValid reports
     * false.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Filled by getOrCreateEditedBitmap or showOriginal and cleared after undo, redo and
     * applyEdit, so the next session reloads the newly current step instead of reusing an older
     * image.
     */
    private var editedBitmap: Bitmap? = null// 有图像编辑的时候，需要缓存预览图像
    private var adjustEditor: AdjustEditor? = null
    private var cropEditor: CropEditor? = null
    private var lookupEditor: LookupEditor? = null
    private var textEditor: TextEditor? = null
    /**
     * One cache shared by every editor built in setEditType; onDestroy empties it.
     */
    private val cacheProvider: BitmapCacheProvider = BitmapCacheProvider(
        getContext(), cacheSize
    )
    /**
     * Null when the view's context is not a LifecycleOwner; setEditType then still builds the
     * editor but never launches the coroutine that sets editType, so the mode does not change.
     */
    private val lifecycleScope: LifecycleCoroutineScope? = photoEditorView.context.let {
        if (it is LifecycleOwner){
            it.lifecycleScope
        }else{
            null
        }
    }
    /**
     * Any value other than NONE blocks undo, redo and saveAsFile and picks which editor applyEdit
     * commits.
     */
    private var editType: EditType = NONE

    /**
     * Registers for onDestroy so bitmaps and cache are released with the host; nothing is
     * registered if the context is not a LifecycleOwner.
     */
    init {
        (getContext() as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    // 初始化显示当前编辑图像
    suspend fun loadBitmapWithCallback(b: (Boolean) -> Unit) {
        // The current step is shown first so the view has an image while the slower full render
        // runs; the callback then gets whether that render produced a bitmap.
        showCurrentBitmap()
        originalBitmap = renderBitmap(false)
        b(originalBitmap != null)
    }

    /**
     * 显示原图
     */
    suspend fun showOriginal() {
        getOriginalBitmap()?.let {
            photoEditorView.setBitmap(it)
        }
        // Reloads the current step on IO so a later showCurrentBitmap can switch the view back
        // from the original to it.
        editedBitmap = withContext(Dispatchers.IO) {
            LoadBitmapCoroutine(editStepManager.currentStep())
        }
    }

    /**
     * 撤销当前编辑
     */
    suspend fun undo() {
        // Undo and redo are ignored while a session is open, so steps never move under an active
        // editor.
        if (editType != NONE) {
            return
        }
        // Example: index 2 becomes 1 and steps[1] is shown; at index 0 the index stays, but step 0
        // is still refreshed and shown again.
        if (editStepManager.currentIndex > 0) {
            editStepManager.currentIndex--
        }
        editStepManager.refresh()
        val step = editStepManager.steps[editStepManager.currentIndex]
        showBitmapByStep(step)
        editedBitmap = null
    }

    /**
     * 恢复当前编辑
     */
    suspend fun redo() {
        if (editType != NONE) {
            return
        }
        val steps = editStepManager.steps
        // With three steps (lastIndex 2) and index 2 the index stays at 2 and that step is just
        // shown again.
        if (editStepManager.currentIndex < steps.lastIndex) {
            editStepManager.currentIndex++
        }
        editStepManager.refresh()
        val step = steps[editStepManager.currentIndex]
        showBitmapByStep(step)
        editedBitmap = null
    }

    fun rotateLeft() {
        // A fixed value is assigned on each call and this class keeps no running angle;
        // rotateRight assigns +90 the same way.
        photoEditorView.degree = -90f
    }

    fun rotateRight() {
        photoEditorView.degree = 90f
    }

    fun rotateByScroll(degree: Float) {
        photoEditorView.degreeByScroll = degree
    }

    fun setTransformHorizontal(transformH: Float) {
        photoEditorView.transformH = transformH
    }

    fun setTransformVertical(transformV: Float) {
        photoEditorView.transformV = transformV
    }

    suspend fun exportToFile(destinationPath: String, forTemplate: Boolean): File? {
        return withContext(Dispatchers.IO) {
            ExportToFileCoroutine(forTemplate, destinationPath)
        }
    }

    suspend fun loadImage(b: (Boolean) -> Unit) {
        // Unlike loadBitmapWithCallback it shows nothing first; the full render is cached under
        // the last step, then shown, and setBitmap receives null if rendering failed.
        originalBitmap = renderBitmap(false)
        b(originalBitmap != null)
        originalBitmap?.let {
            cacheProvider.put(editStepManager.steps.last(), it)
        }
        photoEditorView.setBitmap(originalBitmap)
    }

    suspend fun showBitmapByStep(step: EditStep): Bitmap? {
        // Decoding runs on IO, then setBitmap runs back on the main thread; a null result leaves
        // the view's previous bitmap in place and is returned as is.
        return withContext(Dispatchers.Main.immediate) {
            val b = withContext(Dispatchers.IO) {
                LoadBitmapCoroutine(step)
            }
            b?.let {
                photoEditorView.setBitmap(it)
            }
            b
        }
    }

    private suspend fun showCurrentBitmap() {
        // Reuses the step image already loaded for a session instead of loading the step again.
        if (editedBitmap.isValid()) {
            photoEditorView.setBitmap(editedBitmap)
        } else {
            showBitmapByStep(editStepManager.currentStep())
        }
    }

    private suspend fun renderBitmap(isPreview: Boolean): Bitmap? {
        return withContext(Dispatchers.Main.immediate) {
            RenderBitmapCoroutine(isPreview)
        }
    }

    private suspend fun getOriginalBitmap(): Bitmap? {
        return if (originalBitmap.isValid()) originalBitmap else {
            originalBitmap = renderBitmap(false)
            originalBitmap
        }
    }

    /**
     * Loads the current step once and keeps it in editedBitmap, so sessions started later reuse it
     * until undo, redo or applyEdit clear it.
     */
    private suspend fun getOrCreateEditedBitmap(): Bitmap? {
        return if (editedBitmap.isValid()) {
            editedBitmap
        } else {
            val b = withContext(Dispatchers.IO) {
                LoadBitmapCoroutine(editStepManager.currentStep())
            }
            editedBitmap = b
            b
        }
    }

    fun getContext(): Context {
        return photoEditorView.context
    }

    /**
     * Non-null only while an AdjustEditor exists, that is between setEditType(ADJUST or
     * LOOKUP_ADJUST) and applyEdit or cancelEdit.
     */
    override suspend fun getEditedBitmap(): Bitmap? {
        return adjustEditor?.getCurrentBitmap()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        originalBitmap = null
        editedBitmap = null
        // Cache errors are printed rather than thrown so the lifecycle callback still completes.
        val cache = cacheProvider.bitmapCache.value
        try {
            cache.lruCache.evictAll()
            cache.bitmaps.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun getCurrentEditInfo(): EditInfo {
        // With no filter info the result is "Original" with an empty path and intensity 1; a null
        // name or path becomes an empty string.
        val currentParams = editStepManager.currentStep().filterInfo?.params
        return currentParams?.let {
            EditInfo(it.name ?: "", it.path ?: "", it.intensity)
        } ?: EditInfo("Original", "", 1f)
    }

    suspend fun applyAdjustBrightness(rr: EditInfo, brightness: Float): Boolean {
        val be = adjustEditor ?: return false
        // Example: 0.7 clamps to 0.4 and -1 to -0.4; contrast and sharpen are taken from the
        // editor so the three sliders combine, and a null render result counts as false.
        val bt = brightness.coerceIn(-0.4f, 0.4f)
        be.brightness = bt
        be.currentParams = be.buildParams(rr, be.contrast, bt, be.sharpen)
        be.applyPreview()
        return be.render(be.currentParams!!, false, 300) ?: false
    }

    suspend fun applyAdjustContrast(rr: EditInfo, contrast: Float): Boolean {
        val be = adjustEditor ?: return false
        // Clamped to [0.6, 2.6]: 3.0 becomes 2.6 and 0.2 becomes 0.6.
        val ct = contrast.coerceIn(0.6f, 2.6f)
        be.contrast = ct
        be.currentParams = be.buildParams(rr, ct, be.brightness, be.sharpen)
        be.applyPreview()
        return be.render(be.currentParams!!, false, 300) ?: false
    }

    suspend fun applyAdjustSharpen(rr: EditInfo, sharpen: Float): Boolean {
        val be = adjustEditor ?: return false
        // Clamped to [-1.6, 1.6], keeping the editor's current brightness and contrast.
        val st = sharpen.coerceIn(-1.6f, 1.6f)
        be.sharpen = st
        be.currentParams = be.buildParams(rr, be.contrast, be.brightness, st)
        be.applyPreview()
        return be.render(be.currentParams!!, false, 300) ?: false
    }

    suspend fun applyEdit(): Boolean {
        // Crop, lookup and text each commit through their own editor on IO, and that editor is
        // dropped even when nothing was returned, so the next session builds a fresh one.
        val apply = when (editType) {
            NONE -> false
            CROP -> {
                val result = cropEditor?.let {
                    withContext(Dispatchers.IO) {
                        it.ApplyCropCoroutine()
                    }
                }
                cropEditor = null
                result ?: false
            }

            LOOKUP -> {
                val result = lookupEditor?.let {
                    withContext(Dispatchers.IO) {
                        it.LookupFilterCoroutine()
                    }
                }
                lookupEditor = null
                result ?: false
            }

            TEXT -> {
                val result = textEditor?.let {
                    withContext(Dispatchers.IO) {
                        it.TextEditCoroutine()
                    }
                }
                textEditor = null
                result ?: false
            }

            ADJUST, LOOKUP_ADJUST -> {
                // If the current params match the applied ones in path (null treated as ""),
                // intensity, brightness, contrast and sharpen, nothing is rendered: the preview is
                // detached and the result is false. Example: a slider moved and set back to its
                // old value. Otherwise a final render with true and 0 commits it.
                val result = adjustEditor?.let { ae ->
                    ae.currentParams?.let { cp ->
                        if ((cp.path ?: "") == (ae.appliedParams.path ?: "") &&
                            cp.intensity == ae.appliedParams.intensity &&
                            cp.brightness == ae.appliedParams.brightness &&
                            cp.contrast == ae.appliedParams.contrast &&
                            cp.sharpen == ae.appliedParams.sharpen
                        ) {
                            ae.editorView.detachLookupView()
                            false
                        } else {
                            ae.render(cp, true, 0) ?: false
                        }
                    } ?: false
                }
                adjustEditor = null
                result ?: false
            }
        }
        // Runs for every branch, NONE included, so the shared state is reset whatever was
        // committed.
        editStepManager.refresh()
        editedBitmap = null
        editType = NONE
        return apply
    }

    suspend fun applyLookupFilter(rr: EditInfo, duration: Long): Boolean {
        val ad = adjustEditor ?: return false
        // Starts from the current step's params so brightness, contrast and sharpen carry over,
        // then swaps in the chosen filter's name, path and intensity; returns false unless an
        // adjust session exists.
        val cp = ad.editStepManager.currentStep().toEditParams()
        cp.name = rr.name
        cp.path = rr.path
        cp.intensity = rr.intensity
        ad.currentParams = cp
        return ad.render(cp, false, duration) ?: false
    }

    suspend fun cancelEdit() {
        // The view is restored before the overlays are detached, and nothing is committed;
        // editedBitmap is kept for the next session.
        showCurrentBitmap()
        cropEditor?.editorView?.detachCropView()
        lookupEditor?.editorView?.detachCropView()
        textEditor?.editorView?.detachCropView()
        adjustEditor?.editorView?.detachLookupView()
        editStepManager.refresh()
        cropEditor = null
        lookupEditor = null
        textEditor = null
        adjustEditor = null
        editType = NONE
    }

    fun setEditType(type: EditType) {
        // A repeated call with the same mode returns at once, so no second editor is built.
        if (editType == type) {
            return
        }
        when (type) {
            // Leaves everything unchanged; editType returns to NONE only through applyEdit or
            // cancelEdit.
            NONE -> {}
            CROP -> {
                // The editor exists at once, but editType changes only after the step image loads
                // and the owner is at least STARTED; until then undo and redo still run and
                // applyEdit sees the previous mode.
                cropEditor = CropEditor(editStepManager, photoEditorView, cacheProvider)
                lifecycleScope?.launchWhenStarted {
                    val b = getOrCreateEditedBitmap()
                    photoEditorView.attachRotateView(b, false)
                    editType = type
                }
            }

            LOOKUP -> {
                lookupEditor = LookupEditor(editStepManager, photoEditorView, cacheProvider)
                lifecycleScope?.launchWhenStarted {
                    val b = getOrCreateEditedBitmap()
                    photoEditorView.attachRotateView(b, true)
                    editType = type
                }
            }

            TEXT -> {
                textEditor = TextEditor(editStepManager, photoEditorView, cacheProvider)
                lifecycleScope?.launchWhenStarted {
                    val b = getOrCreateEditedBitmap()
                    photoEditorView.attachRotateView(b, true)
                    editType = type
                }
            }

            ADJUST -> {
                // Switching from LOOKUP_ADJUST to ADJUST only relabels the mode: the same
                // AdjustEditor and its preview are kept.
                if (editType == EditType.LOOKUP_ADJUST) {
                    editType = type
                    return
                }
                // Built only if none exists, with originalBitmap as it stands, which is null if no
                // full render has happened yet.
                if (adjustEditor == null) {
                    adjustEditor = AdjustEditor(
                        editStepManager, photoEditorView, cacheProvider, originalBitmap
                    )
                }
                lifecycleScope?.launchWhenStarted {
                    val b = getOrCreateEditedBitmap()
                    b?.let { photoEditorView.attachLookupPreview(it) }
                    editType = type
                }
            }

            LOOKUP_ADJUST -> {
                // Mirror of the ADJUST case: moving between the two adjust modes keeps the same
                // editor and preview.
                if (editType == EditType.ADJUST) {
                    editType = type
                    return
                }
                if (adjustEditor == null) {
                    adjustEditor = AdjustEditor(
                        editStepManager, photoEditorView, cacheProvider, originalBitmap
                    )
                }
                lifecycleScope?.launchWhenStarted {
                    val b = getOrCreateEditedBitmap()
                    b?.let { photoEditorView.attachLookupPreview(it) }
                    editType = type
                }
            }
        }
    }

    /**
     * 将编辑后的图片保存到 [path]，内存不足时降低质量重试
     */
    suspend fun saveAsFile(isPreview: Boolean, path: String): File? = withContext(Dispatchers.IO) {
        // Saves only with no open session and a ready step manager; otherwise the result is null.
        if (editType == EditType.NONE && editStepManager.isReady()) {
            var quality = 100
            var counter = 5
            while (true) {
                try {
                    var bitmap: Bitmap? = null
                    // A preview renders through renderBitmap(true); otherwise the full original is
                    // used, and the step manager's params are applied to either one.
                    bitmap = if (isPreview) renderBitmap(true) else getOriginalBitmap()

                    if (bitmap != null) {
                        bitmap = EditParamsFactory.applyParams(editStepManager.editParams(), appContext(), bitmap)
                    }

                    return@withContext bitmap?.let { BitmapFileSaver.saveToFile(it, path, quality) }
                } catch (e: OutOfMemoryError) {
                    // Each OutOfMemoryError retries at 5 lower quality: attempts run at 100, 95,
                    // 90, 85, 80 and 75, and a sixth error drops counter to -1 and returns null.
                    System.gc()
                    e.printStackTrace()
                    quality -= 5
                    counter--
                    if (counter < 0) return@withContext null
                } catch (e: NullPointerException) {
                    // Any other failure ends the save at once with null and no retry.
                    e.printStackTrace()
                    return@withContext null
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    return@withContext null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
            }

        } else null
    }
}
