/*
 * Posts a filter request for the first state in the CropStateManager, saves the returned process
 * id with status 2, persists the holder and reports progress on the main thread. A
 * RetouchException goes to both onError and PhotoFileStore.reportFailure, and any other exception
 * goes to onError with a fixed code.
 */
package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.enhancer.data.FilterDataRepo
import app.request.StringDecoder
import editor.error.RetouchException
import java.util.concurrent.CancellationException
import log.LogUtil
import app.model.CropStateManager
import app.preload.FilterUploadUtil
import app.process2.FilterProgressAdapter
import app.stencil.FilterOptions
import app.util.CoroutineUtils

private suspend fun processGroupOne(
    filterHolder: CropStateManager,
    activity: FilterResultActivity,
    filter: FilterOptions,
    callback: FilterProgressAdapter
) {
    try {
        val filterModel = filterHolder.getFirstState()
        val optString = filterModel.uploadS3Path
        val stencilId = filterModel.stencilId
        val jsonObject = FilterUploadUtil.postFilterRequest(activity, optString, filter, stencilId,
            3
        )
        // The process id and the status are set in two separate calls, both before the holder is
        // persisted.
        filterHolder.updateFirstState(processId = jsonObject)
        filterHolder.updateFirstState(resultStatus = 2)
        // Persisting after both updates means the stored model carries the new process id and
        // status together.
        FilterDataRepo.getInstance(activity).updateFilterModel(filterHolder)
        CoroutineUtils.withMainContext {
            // Progress is reported only after the request and the save have finished without
            // throwing.
            callback.notifyModelProgress(filterHolder, 1)
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: RetouchException) {
        LogUtil.logError(StringDecoder.decode("I2EzcBZv", "bEcbdY5T"), e)
        CoroutineUtils.withMainContext {
            // This path forwards the exception's own code, and reportFailure gets onException as
            // its handler.
            callback.onError(e.code, e)
            PhotoFileStore.reportFailure(
                e.code, StringDecoder.decode("I2EzcBZv", "q2wVfTdS"),
                callback::onException
            )
        }
    } catch (e: Exception) {
        LogUtil.logError(StringDecoder.decode("I2EzcBZvMQ==", "leD0Gha2"), e)
        CoroutineUtils.withMainContext {
            // Exceptions that are not RetouchException have no code of their own, so 430 is sent
            // instead.
            callback.onError(
                430,
                e
            )
        }
    }
}
