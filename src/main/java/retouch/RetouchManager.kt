package retouch

import android.graphics.Bitmap
import androidx.collection.arraySetOf
import app.beautify.model.BeautifyApplyStepOptions
import app.beautify.model.BeautifySnapshot
import app.cache.BeautifyStepManager.Step
import beautify.params.ManualBeautifyParams
import editor.action.BitmapAction
import editor.action.EditOperation
import editor.step.RetouchOperation as RetouchSnapshot
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RetouchManager {

    private class ApplyEditCoroutine(
        private val step: Step,
        private val manager: RetouchManager
    ) : suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(scope: CoroutineScope): Any? {
            val allStepOptions = step.allStepOptions
            val bitmap = manager.refreshBitmap(true)
            // A random name gives every edit its own file, so an earlier result is never
            // overwritten.
            val retouchFile = File(manager.appContext.filesDir, "retouch/${UUID.randomUUID()}")
            // The file is written in the background while the result is shown
            sharedJob = coroutineScope.launch(Dispatchers.IO) {
                manager.saveBitmapFile(bitmap, retouchFile)
            }
            // The path is handed on before the background write finishes, so the recorded snapshot
            // can point at a file that is still being written.
            val retouchPath = retouchFile.absolutePath
            return withContext(Dispatchers.Main) {
                manager.showEditResult(bitmap, retouchPath, allStepOptions)
            }
        }
    }

    private fun saveBitmapFile(bitmap: Bitmap, file: File): String {
        file.parentFile?.mkdirs()
        if (file.exists()) file.delete()
        System.currentTimeMillis()
        file.createNewFile()

        // PNG keeps the alpha channel, everything else is stored as JPEG
        val format =
            if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

        // 262144 bytes is a 256 KiB buffer, which cuts the number of small writes for large
        // bitmaps.
        BufferedOutputStream(FileOutputStream(file), 262144).use {
            // PNG ignores the quality value, and JPEG is written at its highest quality.
            bitmap.compress(format, 100, it)
            it.flush()
        }
        return file.absolutePath
    }

    private suspend fun showEditResult(
        bitmap: Bitmap, retouchPath: String, allStepOptions: BeautifyApplyStepOptions
    ) {
        photoEditor.history.applyOperation(
            EditOperation.RetouchOperation(
                RetouchSnapshot(
                    SoftReference<Bitmap?>(bitmap), retouchPath
                )
            )
        )
        // The extras are attached only when the step now current carries a retouch, which ties
        // them to the operation just applied.
        photoEditor.history.currentStep().run {
            if (retouch != null) {
                extras["kbh"] = allStepOptions
                extras["edi_t"] = sourceKey
            }
        }
        previewView.setInnerImageBitmap(bitmap)
        previewView.setResourceImageBitmap(bitmap)
        editorView.onBitmap(bitmap)
        detachRetouch()
        commitBitmap(bitmap)
    }

    private suspend fun showManualResult(manualResult: ManualResult) {
        val prepared = manualResult.run { bitmap }
        photoEditorView.prepareFilter(BitmapAction.AttachRetouchAction(prepared, true, null))
    }

    private suspend fun processMaskBitmap(
        prompt: String, sourceBitmap: Bitmap, maskBitmap: Bitmap
    ): Bitmap? {
        return originHelper.process(
            ManualBeautifyParams(
                taskId = taskIdCounter.getAndIncrement(),
                prompt = prompt,
                inputBitmap = sourceBitmap,
                maskBitmap = maskBitmap,
                isExclusiveModel = true
            )
        ).bitmap
    }

    private inner class ApplyManualWithMask(
        private val requestId: Int,
        private val prompt: String,
        private val maskBitmap: Bitmap,
        private val targetStepIndex: Int,
        private val step: Step
    ) : suspend (TaskScope) -> ManualResult? {
        override suspend fun invoke(scope: TaskScope): ManualResult? {
            // With no step before the current one, an empty key is used for the cache lookup.
            val sourceKey = stepManager.stepBeforeId(this@RetouchManager.stepIndex)?.resultKey ?: ""
            val sourceBitmap = bitmapCache[sourceKey]
            // No source bitmap, or one that is not usable, yields null before any processing work
            // starts.
            if (sourceBitmap == null || !sourceBitmap.usable()) return null

            val resultMaskBitmap = withContext(Dispatchers.IO) {
                processMaskBitmap(prompt, sourceBitmap, maskBitmap)
            }
            val manualResult = ManualResult(sourceKey, resultMaskBitmap)
            // A missing result bitmap is still returned with its source key, but the preview and
            // the steps are left untouched.
            if (manualResult.bitmap == null) return manualResult
            // The lock makes showing the result, applying the step and advancing stepIndex one
            // unit, so two manual edits can't both read the same stepIndex.
            editMutex.withLock {
                withContext(Dispatchers.Main) {
                    showManualResult(manualResult)
                }

                // A target index of 0 shows the result but records no step and leaves stepIndex
                // unchanged.
                if (targetStepIndex != 0) {
                    val newEditId = UUID.randomUUID().toString()
                    // With no current step this returns after the result has already been shown,
                    // so nothing is recorded.
                    stepManager.currentStep() ?: return manualResult
                    val snapshot = BeautifySnapshot.ManualSnapshot(
                        arraySetOf(requestId)
                    )
                    val s = Step.SnapshotCacheStep(
                        editStep = this@RetouchManager.stepIndex,
                        resultKey = newEditId,
                        sourceKey = manualResult.sourceKey,
                        snapshot = snapshot,
                        option = step.allStepOptions.mergeResult(snapshot, isCutout = false, true)
                    )
                    applyEditStep(targetStepIndex, -1, newEditId, manualResult.sourceKey, s, manualResult.bitmap)
                    // The step counter only advances once the step has been applied
                    this@RetouchManager.stepIndex++
                }
            }
            return manualResult
        }
    }
}
