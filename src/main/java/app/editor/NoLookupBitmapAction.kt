/*
 * Returns the controller's unfiltered current bitmap, filling it lazily under the controller's
 * shared mutex so that concurrent callers compute it once. A missing bitmap is first sought in the
 * cache for the current edit step, then rebuilt from the source bitmap at the view's size via
 * AdRequestHelper.processBitmap in fast mode.
 */
package app.editor

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import app.ads.AdRequestHelper

class NoLookupBitmapAction(
    private val manager: LookupController
) {
    suspend operator fun invoke(): Bitmap? {
        val mutex = manager.mutexHolder
        // Unlocked in finally, so an exception during loading cannot leave the mutex held.
        mutex.lock()
        try {
            if (manager.currentBitmap == null) {
                Log.d("xxq", "getNoLookupBitmap null")
                val currentStep = manager.editStepManager.currentStep()
                val currentLookup = currentStep.getLookup()
                var shouldLoad = true
                if (currentLookup != null) {
                    val lookupFilter = currentLookup.lookupFilter
                    if (lookupFilter == null) {
                        // skip
                    } else {
                        val lookupProperty = lookupFilter.createNewFilterProperty()
                        if (lookupProperty == null) {
                            // skip
                        } else {
                            // A default filter property skips the cache lookup, so the bitmap
                            // comes from the source processing below.
                            if (lookupProperty.isDefault()) {
                                shouldLoad = false
                            } else if (Math.abs(0.0f) > 0.0005f) {
                                shouldLoad = false
                            }
                            if (shouldLoad) {
                                val lookupImagePath = lookupProperty.lookupImagePath
                                // Only a property with an empty image path reads the step's cached
                                // bitmap, which may itself be null.
                                if (TextUtils.isEmpty(lookupImagePath)) {
                                    val cachedBitmap = manager.bitmapCacheManager.getBitmap(currentStep)
                                    manager.currentBitmap = cachedBitmap
                                }
                            }
                        }
                    }
                }
                // Reached when every earlier branch skipped or the cache had no entry; a null
                // source leaves currentBitmap null.
                if (manager.currentBitmap == null) {
                    val source = manager.sourceBitmap
                    val processedBitmap = if (source == null) {
                        null
                    } else {
                        val view = manager.photoEditorView
                        val context = view.context
                        val steps = manager.editStepManager
                        val width = view.width
                        val height = view.height
                        AdRequestHelper.processBitmap(
                            source,
                            context,
                            currentStep,
                            steps,
                            width,
                            height,
                            fastMode = true
                        )
                    }
                    manager.currentBitmap = processedBitmap
                }
            }
            // An already set bitmap skips all loading and is returned directly.
            return manager.currentBitmap
        } finally {
            mutex.unlock()
        }
    }
}
