package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhance.DialogState
import app.enhance.ModelDefault
import enhance.EnhanceException
import app.enhance.request.EnhanceRequest
import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.OutputPathResolver
import app.enhancer.data.EnhancerDataRepo
import beautify2.EstimateProcessingTimeTask
import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.pairs.StringPair
import clock.MonotonicClock
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.task.StringLookupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import log.LogUtil
import log.Logger

suspend fun processTripleEnhancer(
    activity: NewProcessActivity,
    enhance: EnhanceTask,
    taskCallback: QueryCallback
) {
    try {
        withContext(Dispatchers.Main) {
            taskCallback.showMessage(StringDecoder.decode("", ""), true)
        }

        val time_pre = MonotonicClock.now()

        val localPicUri: String = enhance.uploadS3Path
        val model = ModelDefault
        val dialogState = DialogState.DEFAULT
        val requestInt = EnhanceRequestTask()

        val initialRequest = EnhanceRequest.EnhanceRequestParams(model, dialogState)
        val outputResult = requestInt
            .submit(activity, localPicUri, initialRequest)
            .result()
        val workflow = outputResult?.taskId ?: ""

        Logger.logBeta(StringDecoder.decode("", "") + workflow)
        enhance.processId = workflow
        enhance.processCode = 2

        EnhancerDataRepo
            .Companion
            .getInstance(activity)
            .updateEnhancerModel(enhance)

        withContext(Dispatchers.Main) {
            taskCallback.onStart(enhance)
        }

        withContext(Dispatchers.Main) {
            val initialWaitTime = withContext(Dispatchers.IO) {
                EstimateProcessingTimeTask(enhance.uploadFilePath)()
            }
            taskCallback.onProgressStep(15, 75, initialWaitTime)
        }

        val goalWorker = EnhanceQueryTask()

        val data = goalWorker
            .runAfterDelay(
                5000,
                activity,
                enhance.processId
            )
            .result()
            ?: throw BlurException(222, Exception(StringDecoder.decode("", "")))

        val result1 = SignatureRequests.toRawPairList(data)
        val bigInteger = MonotonicClock.now()
        val interval = (bigInteger - time_pre) / 1000

        SignatureRequests.applyHostAndParams(enhance, result1)
        EnhancerDataRepo.getInstance(activity).updateEnhancerModel(enhance)

        withContext(Dispatchers.Main) {
            tripleEnhancerReportJob(taskCallback, enhance, result1, interval.toLong())
        }

        val time_enhance_start = MonotonicClock.now()

        val result = StringLookupTask.resolveStrings(
            OutputPathResolver(),
            activity,
            enhance.fileDirName,
            listOf(result1.first().first),
            result1.drop(1).map { it.first to it.second }
        ).result() ?: throw BlurException(323, Exception(StringDecoder.decode("", "")))

        val urlPairs = SignatureRequests.toPairList(result)
        val time_enhance_end = MonotonicClock.now()
        val interval_enhance = ((time_enhance_end - time_enhance_start) / 1000).toLong()

        withContext(Dispatchers.Main) {
            tripleEnhancerDurationJob(taskCallback, interval_enhance)
        }

        val imageCount = urlPairs.size
        Logger.logBeta(
            StringDecoder.decode(
                "",
                ""
            ) + imageCount
        )

        // The first pair is the main result; the rest are kept as extra results.
        val firstStringPair = urlPairs.first()
        enhance.tripleResultFilePath = firstStringPair.first

        enhance.tripleResultFacePicFilePathPairList = ArrayList<StringPair>(
            urlPairs.subList(1, urlPairs.size)
        )
        enhance.processCode = 10

        EnhancerDataRepo.getInstance(activity).updateEnhancerModel(enhance)

        withContext(Dispatchers.Main) {
            tripleEnhancerCompleteJob(taskCallback, enhance)
        }
    } catch (ex: CancellationException) {
        ex.printStackTrace()
    } catch (th: Throwable) {
        val blurException: Throwable = when (th) {
            is BlurException -> th
            is EnhanceException -> BlurException(
                th.code,
                th.cause ?: RuntimeException(StringDecoder.decode("", ""))
            )
            else -> Throwable(th)
        }
        if (blurException is BlurException) {
            LogUtil.logError(StringDecoder.decode("", ""), th)
            withContext(Dispatchers.Main) {
                tripleEnhancerStatusJob(taskCallback, blurException)
            }
        } else {
            LogUtil.logError(StringDecoder.decode("", ""), blurException)
            withContext(Dispatchers.Main) {
                tripleEnhancerErrorJob(taskCallback, blurException)
            }
        }
    }
}

private suspend fun tripleEnhancerStatusJob(
    taskCallback: QueryCallback,
    blurException: BlurException
) {
    kotlinx.coroutines.coroutineScope { ProcessTripleEnhancerStep7(taskCallback, blurException).invoke(this) }
}

private suspend fun tripleEnhancerDurationJob(
    taskCallback: QueryCallback,
    interval_enhance: Long
) {
    kotlinx.coroutines.coroutineScope { ProcessTripleEnhancerStep5(taskCallback, interval_enhance).invoke(this) }
}

private fun tripleEnhancerErrorJob(
    taskCallback: QueryCallback,
    blurException: Throwable
) {
    taskCallback.onError(430, blurException)
}

private fun tripleEnhancerCompleteJob(
    taskCallback: QueryCallback,
    enhance: EnhanceTask
) {
    taskCallback.onComplete(enhance)
}

private fun tripleEnhancerReportJob(
    taskCallback: QueryCallback,
    enhance: EnhanceTask,
    result1: MutableList<StringPair>,
    interval: Long
) {
    SignatureSuccessReporter(taskCallback, enhance, result1, interval).invoke()
}
