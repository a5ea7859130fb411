package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import enhance.EnhanceException
import app.enhance.request.EnhanceRequest
import app.request.StringDecoder
import app.enhance.DialogState
import app.enhance.ModelDefault
import editor.error.BlurException as EditBlurException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import enhancer.task.StringLookupTask
import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.enhancer.data.EnhancerDataRepo
import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.OutputPathResolver
import clock.MonotonicClock
import java.util.concurrent.CancellationException

internal class ProcessEnhancer(
    private val activity: NewProcessActivity,
    private val task: EnhanceTask,
    private val callback: QueryCallback,
) {

    suspend fun process() {
        try {
            withContext(Dispatchers.Main) {
                callback.showMessage(
                    StringDecoder.decode("", ""),
                    true
                )
            }
            val taskStart = MonotonicClock.now()
            val requestResult = EnhanceRequestTask().submit(
                activity,
                task.uploadS3Path,
                EnhanceRequest.EnhanceRequestParams(ModelDefault, DialogState.DEFAULT)
            ).result()
            val requestId = requestResult?.taskId ?: ""
            Logger.logBeta(StringDecoder.decode("", "") + requestId)
            task.processId = requestId
            task.processCode = 2
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) { callback.onStart(task) }
            withContext(Dispatchers.Main) {
                val statusUrl = task.uploadFilePath
                callback.onProgressStep(15, 75, withContext(Dispatchers.IO) { EstimateProcessingTimeTask(statusUrl)() })
            }
            val queryResult = EnhanceQueryTask().runAfterDelay(5000, activity, task.processId).result()
                ?: throw EditBlurException(
                    222,
                    Exception(StringDecoder.decode("", ""))
                )
            val modelUrls = SignatureRequests.toRawPairList(queryResult)
            val taskEnd = MonotonicClock.now()
            val processTime = (taskEnd - taskStart) / 1000
            SignatureRequests.applyPathAndQuery(task, modelUrls)
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                SignatureSuccessReporter(callback, task, modelUrls, processTime).invoke()
            }
            val stringsTaskStart = MonotonicClock.now()
            val stringResult = StringLookupTask.resolveStrings(
                OutputPathResolver(),
                activity,
                task.fileDirName,
                listOf(modelUrls.first().first),
                modelUrls.drop(1).map { it.first to it.second }
            ).result() ?: throw EditBlurException(
                323,
                Exception(StringDecoder.decode("", ""))
            )
            val stringPairs = SignatureRequests.toPairList(stringResult)
            val stringsTaskEnd = MonotonicClock.now()
            val stringsProcessTime = (stringsTaskEnd - stringsTaskStart) / 1000
            withContext(Dispatchers.Main) {
                ExampleDurationReport(callback, stringsProcessTime).invoke(this)
            }
            Logger.logBeta(StringDecoder.decode("", "") + stringPairs.size)
            task.resultFilePath = stringPairs.first().first
            task.resultFacePicFilePathPairList = ArrayList(stringPairs.subList(1, stringPairs.size))
            task.processCode = 10
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main, ExampleResultReport(callback, task))
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            val error: Throwable = when (e) {
                is EditBlurException -> e
                is EnhanceException -> {
                    val cause = e.cause ?: RuntimeException(StringDecoder.decode("", ""))
                    EditBlurException(e.code, cause)
                }
                else -> Throwable(e)
            }
            if (error is EditBlurException) {
                LogUtil.logError(StringDecoder.decode("", ""), error)
                withContext(Dispatchers.Main, ExampleErrorCodeReport(callback, error))
            } else {
                LogUtil.logError(StringDecoder.decode("", ""), error)
                withContext(Dispatchers.Main, ExampleExceptionReport(callback, error))
            }
        }
    }
}
