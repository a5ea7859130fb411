/*
 * Contract through which the processing flow reports progress, file and result readiness, errors
 * and toggles to its screen. The five core callbacks must be implemented. The model, beautify and
 * portrait callbacks default to doing nothing.
 */
package app.process2

import app.model.AiPortraitModel
import app.model.BeautifyModel
import app.model.CropStateManager

/**
 * Callbacks from the processing flow to its screen.
 */
interface ProcessCallbacks {
    fun onProgress(step: Int, progress: Int, total: Long)
    fun onFileReady(filePath: String, uri: String)
    fun onResultReady(fileName: String, payload: String)
    fun onError(errorCode: Int, throwable: Throwable)
    fun onToggle(state: String, flag: Boolean)

    /**
     * These defaults are empty, so implementers override only the selections they handle.
     */
    fun onModelClicked(model: CropStateManager) { }
    fun onModelSelected(model: CropStateManager, position: Int) { }
    fun onModelUpdated(model: CropStateManager) { }
    fun onBeautifySelected(beautifyModel: BeautifyModel) { }
    fun onBeautifyAdded(beautifyModel: BeautifyModel) { }
    fun onAiPortraitSelected(aiPortraitModel: AiPortraitModel) { }
    fun onAiPortraitAdded(aiPortraitModel: AiPortraitModel) { }
}
