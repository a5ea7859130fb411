/*
 * Holds the state of a lookup-filter tool over the base holder's filter, cached bitmap and lock,
 * and drives its rendering and committing. The unfiltered picture of the current step is built
 * once under the lock. Filtered and unfiltered bitmaps are rendered on the IO dispatcher by action
 * objects, and committing runs on Main. When the view's context is a LifecycleOwner, preparation
 * starts as soon as the controller is built.
 */
package app.editor

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lanbetec.photoeditor.lookup.LookupFilterBase
import editor.action.DetachAction
import com.lanbetec.photoeditor.lookup.LookupFilter
import editor.step.EditHistory
import editor.step.StepType
import app.photoeditor.view.EditorBaseView
import app.ads.AdRequestHelper
import cache.BitmapCacheManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LookupController(
    val editStepManager: EditHistory,
    val photoEditorView: EditorBaseView,
    val bitmapCacheManager: BitmapCacheManager,
    val sourceBitmap: Bitmap?,
    private val noLookupCache: ConcurrentHashMap<String, Bitmap>
) : LookupFilterBase() {

    /** The filtered picture last rendered, or null before the first render. */
    var lookupBitmap: Bitmap? = null

    /** The filter chosen now (the base holder's filter). */
    val currentLookupFilter: LookupFilter? get() = filter
    /**
     * Returns the same value as currentLookupFilter.
     */
    val lookupFilter: LookupFilter? get() = filter

    /** The picture of the current step without the filter (the base holder's cached bitmap). */
    var currentBitmap: Bitmap?
        get() = cachedBitmap
        set(value) {
            cachedBitmap = value
        }

    /** Guards building currentBitmap (the base holder's filterCache lock). */
    val mutexHolder get() = filterCache

    /** Prepares the tool once it is open: the picture without the filter, then the filter's render. */
    private suspend fun checkContinue() = LookupFilterInitializer(this)()

    /**
     * Preparation runs only when the view's context is a LifecycleOwner, and it is tied to that
     * lifecycle's scope; otherwise nothing is prepared here.
     */
    init {
        (photoEditorView.context as? LifecycleOwner)?.lifecycleScope?.launch {
            checkContinue()
        }
    }

    suspend fun loadCurrentBitmap(): Bitmap? {
        filterCache.withLock {
            // Checked while holding the lock, so concurrent callers build the picture once and
            // later callers get the cached one. With a null sourceBitmap the cache stays empty and
            // null is returned.
            if (cachedBitmap == null) {
                Log.d("xxq", "currentBitmap null")
                val currentStep = editStepManager.currentStep()
                if (cachedBitmap == null && sourceBitmap != null) {
                    cachedBitmap = AdRequestHelper.processBitmap(
                        sourceBitmap, photoEditorView.context, currentStep, editStepManager, photoEditorView.width, photoEditorView.height,
                        false, false, false)
                }
            }
            return cachedBitmap
        }
    }

    suspend fun applyEdit(): Boolean {
        // A filter that differs from the one history already holds is committed and its result
        // returned. A matching filter instead detaches the tool, shows a fresh render and reports
        // false.
        if (!isLookupApplied()) {
            return renderFiltered(0L, needBitmap = true, forExport = false)
        }
        photoEditorView.prepareLookup(DetachAction.DetachLookupAction)
        renderBitmap(false)?.let { photoEditorView.onBitmap(it) }
        return false
    }

    suspend fun cancelEdit() {
        Log.d("xxq", "cancelEdit")
        photoEditorView.prepareLookup(DetachAction.DetachLookupAction)
    }

    /**
     * Always runs on IO; the flag is only handed on to the action.
     */
    suspend fun renderBitmap(isMainThread: Boolean = false): Bitmap? = withContext(Dispatchers.IO) {
        LookupBitmapAction(isMainThread, this@LookupController)()
    }

    suspend fun createLookupBitmap(): Bitmap? = withContext(Dispatchers.IO) {
        NoLookupBitmapAction(this@LookupController)()
    }

    /**
     * With no chosen filter this is false. Without history it is true only for the original
     * filter.
     */
    private fun isLookupApplied(): Boolean {
        val currentLookup = currentLookupFilter ?: return false
        if (editStepManager.hasHistory()) {
            val editSteps = editStepManager.getEditSteps()
            // The sublist skips the first step and includes the cursor step, so a cursor of 3
            // checks steps 1 to 3. If none of these steps holds a lookup, the result falls back to
            // isOriginal.
            return editSteps.subList(1, editStepManager.getCursor() + 1).any { it.getLookup() != null }.takeIf { it }?.let {
                // The default filter is taken once, and only when the current step is a lookup
                // step.
                if (defaultFilter == null) {
                    val currentStep = editStepManager.currentStep()
                    if (currentStep.editType == StepType.LOOKUP) {
                        defaultFilter = currentStep.getLookup()?.lookupFilter
                    }
                }
                val df = defaultFilter
                currentLookup.getLookupImagePath() == df?.getLookupImagePath() && currentLookup.intensity == df?.intensity
            } ?: currentLookup.isOriginal()
        }
        return currentLookup.isOriginal()
    }

    suspend fun applyLookupBitmap() {
        // A render made here is shown but not kept in lookupBitmap, so the next call renders
        // again.
        val bitmap = lookupBitmap ?: createLookupBitmap()
        bitmap?.let {
            photoEditorView.setLookupBitmap(it)
        }
    }

    suspend fun refreshBitmap() {
        // Unlike applyLookupBitmap, this keeps its render in the cache so that the next call
        // reuses it.
        val bitmap = cachedBitmap ?: renderBitmap(false)
        bitmap?.let {
            cachedBitmap = it
            photoEditorView.setLookupBitmap(it)
        }
    }

    suspend fun renderFiltered(bitmapSize: Long, needBitmap: Boolean = true, forExport: Boolean = false): Boolean {
        // Requires a chosen filter; with none, this throws NullPointerException.
        val filter = currentLookupFilter!!
        return withContext(Dispatchers.Main) {
            ApplyEditInternalAction(this, this@LookupController, forExport, bitmapSize, needBitmap, filter)()
        }
    }
}
