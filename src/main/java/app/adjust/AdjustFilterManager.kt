/*
 * Manages the adjust filter for a photo editor view. The constructor seeds history with an
 * AdjustFilterState and queues a non-committing apply that runs once the view's context is a
 * started lifecycle owner. applyAdjust snapshots history before moving to the main thread.
 * applyAdjustments and resetToNoAdjust each hand a bitmap to the view's prepareLookup and then
 * replace history with a plain FilterProperty. getNoAdjustBitmap loads the base bitmap off the
 * main thread on first use and caches it, trying the step cache first and the source bitmap
 * otherwise.
 */
package app.adjust

import editor.action.DetachAction
import app.filter2.FilterList
import app.ads.AdRequestHelper
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cache.BitmapCacheManager
import app.photoeditor.view.EditorBaseView
import app.filter.FilterProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import editor.step.EditHistory

class AdjustFilterManager(
    val editStepManager: EditHistory,
    private val adjustStepManager: FilterList,
    val photoEditorView: EditorBaseView,
    val bitmapCacheManager: BitmapCacheManager,
    private val srcBitmap: Bitmap?,
) : FilterManagerBase() {

    /**
     * Cache for getNoAdjustBitmap, and in this file it is written only there; a null result is not
     * kept, so the lookup is retried on the next call.
     */
    internal var noAdjustBitmap: Bitmap? = null

    /** Told each time a committing apply ends, whatever its outcome. */
    var applyCallback: ApplyCallback = ApplyCallback {}

    /**
     * Declared as a fun interface so a lambda can serve as an instance, as in the no-op default
     * above.
     */
    fun interface ApplyCallback {
        fun onApplyFinished()
    }

    init {
        history = AdjustFilterState()
        // instance is created and discarded
        FilterProperty()
        // If the context is not a LifecycleOwner, the safe calls skip the launch and this first
        // apply never runs.
        runInContinueScope {
            // switchMode is omitted here, so it takes the base class default of false.
            applyAdjust(false)
        }
    }

    override suspend fun applyAdjust(autoHistory: Boolean, switchMode: Boolean): Boolean {
        // Read before the context switch so the lambda gets the history present at call time, even
        // if history is reassigned while waiting for the main thread.
        val currentState = history
        return withContext(Dispatchers.Main) {
            ApplyEditInternalLambda(this@AdjustFilterManager, autoHistory, currentState)(this)
        }
    }

    private suspend fun applyAdjustments(): Boolean {
        val property = history
        // A default property takes the committing path with autoHistory true. Otherwise the lookup
        // bitmap is built on the IO dispatcher, sent to the view and history is reset, and false
        // is returned.
        return if (property.isDefault()) {
            applyAdjust(true)
        } else {
            val bitmap = withContext(Dispatchers.IO) { GetLookupBitmapLambda(this@AdjustFilterManager)(this) }
            photoEditorView.prepareLookup(DetachAction.DetachGPUAction(bitmap))
            history = FilterProperty()
            false
        }
    }


    private suspend fun resetToNoAdjust() {
        val bitmap = getNoAdjustBitmap()
        photoEditorView.prepareLookup(DetachAction.DetachGPUAction(bitmap))
        this@AdjustFilterManager.history = FilterProperty()
    }

    /**
     * 处理调节图的逻辑
     */
    suspend fun getNoAdjustBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            if (noAdjustBitmap == null) {
                val currentStep = editStepManager.currentStep()
                // The cache entry for the current step is tried first; only on a miss is srcBitmap
                // processed at the view's current width and height, and if srcBitmap is also null
                // the result stays null.
                noAdjustBitmap = bitmapCacheManager.getBitmap(currentStep) ?: srcBitmap?.let {
                    AdRequestHelper.processBitmap(
                        it,
                        photoEditorView.context,
                        currentStep,
                        editStepManager,
                        photoEditorView.width,
                        photoEditorView.height
                    )
                }
            }
            noAdjustBitmap
        }
    }

    private fun runInContinueScope(block: suspend () -> Unit) {
        (photoEditorView.context as? LifecycleOwner)?.lifecycleScope?.launchWhenStarted {
            block()
        }
    }
}
