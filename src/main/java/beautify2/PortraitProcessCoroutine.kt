package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import clock.MonotonicClock
import app.request.StringDecoder
import app.coroutine.CoroutineHelper
import app.enhancer.data.AiPortraitDataRepo
import app.share.MediaScanJob
import app.model.AiPortraitModel
import app.model.StencilModel
import app.net.AiPortraitResultQueryUtil
import app.photo.files.AiPortraitUploadPicPreparer
import app.preload.AiPortraitUploadUtil
import app.process2.PortraitListenerAdapter
import app.text.StringIndexUtils
import app.util.ordering.RandomUtil
import editor.error.CodedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import java.io.File

class PortraitProcessCoroutine(
    private val inputFiles: List<File>,
    private val activity: BaseActivity,
    private val request: StencilModel,
    private val callback: PortraitListenerAdapter,
    private val sessionId: String,
) {

    suspend fun run() {
        CoroutineHelper.noop()
        try {
            val task = AiPortraitModel(0)
            task.beginTimestamp = monotonicNow()
            withContext(Dispatchers.Main) {
                PortraitStartProgress(callback)()
            }

            val taskDirName = monotonicNow().toString() + StringDecoder.c("", "") + RandomUtil.randomString(6)
            val resultFiles = ArrayList<File>(inputFiles.size)
            for (inputFile in inputFiles) {
                val picFileName = RandomUtil.randomString(6)
                val preparer = withContext(Dispatchers.IO) {
                    AiPortraitUploadPicPreparer(activity, inputFile, taskDirName, picFileName).prepare()
                }
                resultFiles.add(preparer)
            }

            for (file in resultFiles) {
                Logger.logBeta(StringDecoder.c("", "") + file.getPath())
            }
            for (file in resultFiles) {
                withContext(Dispatchers.IO) {
                    MediaScanJob(activity, arrayListOf(file.path)).execute()
                }
            }

            task.fileDirName = taskDirName
            val uploadPaths = ArrayList<String>(resultFiles.size)
            for (file in resultFiles) {
                uploadPaths.add(file.path)
            }
            task.uploadFilePaths = uploadPaths
            AiPortraitDataRepo.getInstance(activity).addAiPortraitModel(task)
            withContext(Dispatchers.Main) {
                PortraitFileEstimate(callback, task, resultFiles)()
            }

            val uploadResults = ArrayList<String>(resultFiles.size)
            val uploadStartTime = monotonicNow()
            for (file in resultFiles) {
                val uploadPath = FileUploader.uploadFile(BeautifyPathResolver, sessionId, file) as String
                uploadResults.add(uploadPath)
            }
            val uploadEndTime = monotonicNow()

            val uploadSeconds = (uploadEndTime - uploadStartTime) / 1000
            withContext(Dispatchers.Main) {
                PortraitProgressLabel(callback, uploadSeconds)()
            }

            for (path in uploadResults) {
                Logger.logBeta(StringDecoder.c("", "") + path)
            }

            task.uploadS3Paths = uploadResults
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(task)
            withContext(Dispatchers.Main) {
                PortraitFileProcessLoop(callback, resultFiles)()
            }

            val loadingStartTime = monotonicNow()
            val requestData = AiPortraitUploadUtil.postAiPortraitRequest(activity, uploadResults, request.stencilId)

            val processId = StringIndexUtils.lastSegment(requestData, StringDecoder.c("", ""))
            Logger.logBeta(StringDecoder.c("", "") + processId)
            task.processId = processId
            task.processCode = 2
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(task)
            withContext(Dispatchers.Main) {
                PortraitCancelLambda(callback, task)()
            }

            val resultUrl = AiPortraitResultQueryUtil.queryResult(activity, task.processId)
            val loadingEndTime = monotonicNow()
            val loadingSeconds = (loadingEndTime - loadingStartTime) / 1000
            withContext(Dispatchers.Main) {
                PortraitFinishStep(callback, task, loadingSeconds)()
            }

            val resultStartTime = monotonicNow()
            val resultFilePath = BeautifyPathResolver.downloadAiPortraitResult(activity, task.fileDirName, resultUrl as String)
            val resultEndTime = monotonicNow()
            val resultSeconds = (resultEndTime - resultStartTime) / 1000
            withContext(Dispatchers.Main) {
                PortraitRemainingTimeLabel(callback, resultSeconds)()
            }

            BeautifyPathResolver.putResultFilePath(task, request, resultFilePath)
            task.processCode = 10
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(task)

            withContext(Dispatchers.Main) {
                PortraitResultReport(callback, task)()
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: CodedException) {
            LogUtil.logError(StringDecoder.c("", ""), e)
            withContext(Dispatchers.Main) {
                PortraitErrorHandler(callback, e)()
            }
        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.c("", ""), e)
            withContext(Dispatchers.Main) {
                PortraitExceptionReport(callback, e)()
            }
        }
    }

    // Returns the current time in milliseconds, strictly increasing across calls.
    private fun monotonicNow(): Long = MonotonicClock.next()
}
