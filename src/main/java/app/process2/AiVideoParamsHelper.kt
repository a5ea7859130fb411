package app.process2

import app.model.AiPortraitModel
import app.model.CropStateManager

/** Hears how a portrait or filter process goes, from its start to its result. */
interface AiVideoParamsHelper {
    fun onProgress(step: Int, total: Int, time: Long)

    fun onPortraitReady(model: AiPortraitModel)

    fun onPortraitComplete(model: AiPortraitModel)

    fun onModelReady(model: CropStateManager)

    fun onModelProgress(model: CropStateManager, progress: Int)

    fun onModelSuccess(model: CropStateManager)

    fun onError(code: Int, e: Throwable?)

    fun showMessage(msg: String, success: Boolean)

    fun onException(msg: String, stackTrace: String)

    fun onTimeLog(msg: String, timeLog: String)
}
