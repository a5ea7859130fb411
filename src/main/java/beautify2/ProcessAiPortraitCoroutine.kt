/*
 * The model is saved through AiPortraitDataRepo after each stage that changes it, so a stored
 * model shows how far the job got: processCode 2 once the request is sent, 10 once the result file
 * is recorded. Each stage's elapsed time is measured with MonotonicClock and passed on in whole
 * seconds. A failure in any stage skips the stages after it.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.enhancer.data.AiPortraitDataRepo
import app.model.AiPortraitModel
import app.model.StencilModel
import app.net.AiPortraitResultQueryUtil
import app.photo.files.AiPortraitUploadPicPreparer
import app.preload.AiPortraitUploadUtil
import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import app.util.ordering.RandomUtil
import clock.MonotonicClock
import editor.error.CodedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import java.io.File

/**
 * The portrait job when the screen hands over both a model and its photos: the same stages as
 * [PortraitProcessCoroutine] (prepare, upload, request, query, download, record), run on the given
 * model instead of a new one. Each stage is reported to the listener on the main thread.
 */
suspend fun ProcessAiPortraitCoroutine(
    model: AiPortraitModel,
    inputFiles: List<File>,
    activity: BaseActivity,
    stencil: StencilModel,
    listener: PortraitListenerAdapter,
    sessionId: String
) {
    try {
        // The job's start is stamped before the listener learns the job has begun.
        model.beginTimestamp = MonotonicClock.nextTime()
        withContext(Dispatchers.Main) { PortraitStartLambda(listener)() }

        // The photos are prepared into the model's own folder, or a new one when it has none.
        if (model.fileDirName.isEmpty()) {
            // Only a model without a folder gets a new name: the time, a decoded piece and six
            // random characters. A model that already has a folder keeps its files there.
            model.fileDirName = MonotonicClock.nextTime().toString() + StringDecoder.c("", "") + RandomUtil.randomString(6)
        }
        val preparedFiles = ArrayList<File>(inputFiles.size)
        for (inputFile in inputFiles) {
            // Photos are prepared one at a time on the IO dispatcher, in input order, so
            // uploadFilePaths lines up with inputFiles.
            preparedFiles.add(withContext(Dispatchers.IO) {
                AiPortraitUploadPicPreparer(activity, inputFile, model.fileDirName, RandomUtil.randomString(6)).prepare()
            })
        }
        model.uploadFilePaths = ArrayList(preparedFiles.map { it.path })
        // An id of 0 means the model has not been stored yet, so it is added rather than updated.
        if (model.id == 0L) {
            AiPortraitDataRepo.getInstance(activity).addAiPortraitModel(model)
        } else {
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)
        }
        withContext(Dispatchers.Main) { PortraitFileEstimate(listener, model, preparedFiles)() }

        val uploadStart = MonotonicClock.nextTime()
        val s3Paths = ArrayList<String>(preparedFiles.size)
        for (file in preparedFiles) {
            // Uploads run one after another. The first failure stops the loop and goes to the
            // catch branches, so s3Paths is never saved half-filled.
            s3Paths.add(FileUploader.uploadFile(BeautifyPathResolver, sessionId, file))
        }
        // Integer division truncates: an upload of 2,500 ms is reported as 2 seconds.
        val uploadSeconds = (MonotonicClock.nextTime() - uploadStart) / 1000
        withContext(Dispatchers.Main) { PortraitTimeTextLambda(listener, uploadSeconds)() }
        model.uploadS3Paths = s3Paths
        AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)
        withContext(Dispatchers.Main) { PortraitFileProcessLoop(listener, preparedFiles)() }

        val queryStart = MonotonicClock.nextTime()
        val requestData = AiPortraitUploadUtil.postAiPortraitRequest(activity, s3Paths, stencil.stencilId)
        // substringAfterLast returns the whole string when the separator does not occur, so
        // processId is then the full response.
        model.processId = requestData.substringAfterLast(StringDecoder.c("", ""))
        Logger.logBeta(StringDecoder.c("", "") + model.processId)
        // Code 2 is saved before the query starts, so a stored model shows the request as sent
        // while the result is awaited.
        model.processCode = 2
        AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)
        withContext(Dispatchers.Main) { PortraitCancelLambda(listener, model)() }

        val resultUrl = AiPortraitResultQueryUtil.queryResult(activity, model.processId)
        val querySeconds = (MonotonicClock.nextTime() - queryStart) / 1000
        withContext(Dispatchers.Main) { PortraitFinishStepLambda(listener, model, querySeconds)() }

        val downloadStart = MonotonicClock.nextTime()
        val resultFilePath = BeautifyPathResolver.downloadAiPortraitResult(activity, model.fileDirName, resultUrl)
        val downloadSeconds = (MonotonicClock.nextTime() - downloadStart) / 1000
        withContext(Dispatchers.Main) { PortraitElapsedTextLambda(listener, downloadSeconds)() }

        BeautifyPathResolver.putResultFilePath(model, stencil, resultFilePath)
        // Code 10 is set only after the result path is stored on the model.
        model.processCode = 10
        AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)
        withContext(Dispatchers.Main) { PortraitResultLambda(listener, model)() }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: CodedException) {
        LogUtil.logError(StringDecoder.c("", ""), e)
        withContext(Dispatchers.Main) { PortraitErrorHandler(listener, e)() }
    } catch (e: Throwable) {
        LogUtil.logError(StringDecoder.c("", ""), e)
        withContext(Dispatchers.Main) { PortraitThrowableLambda(listener, e)() }
    }
}
