package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhancer.data.BeautifyDataRepo
import app.request.StringDecoder
import clock.MonotonicClock
import app.model.BeautifyModel
import app.net.BeautifyResultQueryUtil as BeautifyResultQuery
import app.preload.BeautifyUploadUtil
import stencil.StencilInfo as ProcessMode
import editor.error.FilterException
import io.flutter.plugin.platform.m_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger

class ProcessBeautifyCoroutine2(
    private val tripleMode: Boolean,
    private val activity: NewProcessActivity,
    private val task: BeautifyModel,
    private val channel: m_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.Main) {
                channel.d(StringDecoder.resName("", ""), true)
            }
            val startCall = MonotonicClock.currentTimeMillis()

            val postBeautifyUrl = BeautifyUploadUtil.postBeautifyRequest(
                activity = activity,
                picPath = task.uploadS3Path,
                request = if (tripleMode) ProcessMode.TRIPLE else ProcessMode.SINGLE
            )
            val processId = postBeautifyUrl.substringAfter(StringDecoder.resName("", ""))
            Logger.logBeta(StringDecoder.resName("", "") + processId)
            task.processId = processId
            task.processCode = 2
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(task)
            withContext(Dispatchers.Main) {
                channel.b(task)
            }
            withContext(Dispatchers.Main) {
                val resolution = task.uploadFilePath
                channel.g(15, 75, withContext(Dispatchers.IO) {
                    FileUploader.estimateTimeout(1, resolution)
                })
            }

            //====================================2-query==============================================
            val result = BeautifyResultQuery.queryResult(
                activity = activity,
                taskId = task.processId
            )

            val endCall = MonotonicClock.currentTimeMillis()
            val queryTime = (endCall - startCall) / 1000

            //====================================4-save==============================================
            if (tripleMode) {
                MediaSaver.attachTripleResult(task, result)
            } else {
                MediaSaver.attachSingleResult(task, result)
            }
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(task)

            //====================================5-finish nn==============================================
            withContext(Dispatchers.Main) {
                val width4 = FileStoreApi.calculateRetryDelay(1, task.uploadFilePath)
                channel.g(75, 98, width4)
                channel.f(
                    StringDecoder.resName("", ""),
                    FileStoreApi.formatCount(queryTime / 10)
                )
                channel.d(StringDecoder.resName("", ""), true)
            }

            //====================================4-download result to local==============================================

            val step5 = MonotonicClock.currentTimeMillis()
            val originPath = task.fileDirName
            val savePath = false
            val outputPath = MediaSaver.saveToGallery(activity, originPath, result, savePath)
            val step6 = MonotonicClock.currentTimeMillis()
            val timeUse = (step6 - step5) / 1000
            withContext(Dispatchers.Main, ProcessBeautifyStep5(channel, timeUse))
            if (tripleMode) {
                MediaSaver.attachTripleProcessed(task, outputPath)
            } else {
                MediaSaver.attachSingleProcessed(task, outputPath)
            }

            task.processCode = 10
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(task)

            withContext(Dispatchers.Main, ProcessBeautifyStep6(channel, task))
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: FilterException) {
            LogUtil.logError(StringDecoder.resName("", ""), e)
            withContext(Dispatchers.Main, ProcessBeautifyStep7(channel, e))
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.resName("", ""), e)
            withContext(Dispatchers.Main, ProcessBeautifyStep8(channel, e))
        }
    }
}
