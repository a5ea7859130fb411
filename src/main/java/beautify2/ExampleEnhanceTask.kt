package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import callback.EnhancerCallback
import clock.MonotonicClock
import app.enhancer.data.EnhancerDataRepo
import editor.error.BlurException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import app.model.EnhanceTask
import app.net.ExampleResultQueryUtil
import app.request.StringDecoder

// Runs the enhance flow for one task and reports each step to the callback on the main thread.
class ExampleEnhanceTask(
    private val task: EnhanceTask,
    private val activity: NewProcessActivity,
    private val enhanceType: Int,
    private val quality: Int,
    private val callback: EnhancerCallback
) {
    suspend fun process() {
        try {
            task.processCode = 2
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                callback.onTaskStart(task)
            }
            val stepStartTime = MonotonicClock.currentTimeMillis()

            withContext(Dispatchers.Main) {
                val answer = withContext(Dispatchers.IO) { EstimateProcessingTimeTask(task.uploadFilePath)() }
                callback.onProgressStep(0, 50, answer)
                callback.onMessage(StringDecoder.c("", ""), false)
            }

            val responseData = ExampleResultQueryUtil.queryEnhanceResult(activity, enhanceType, 1, quality)

            val stepOneTime = (MonotonicClock.currentTimeMillis() - stepStartTime) / 1000

            withContext(Dispatchers.Main) {
                val tt1 = stepOneTime / 10L
                callback.onMessage(
                    com.applovin.impl.H_2.a(
                        "OGE8cDZlEHEcZQJ5N2Rabh1f", "dGZKiYi8",
                        if (tt1 >= 10L) StringDecoder.c("", "") else tt1.toString(),
                        StringBuilder()
                    ),
                    false
                )
            }
            PhotoProcessUtilImpl.fillSecondAndExtras(task, responseData.pairs)
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)

            val stepTwoStartTime = MonotonicClock.currentTimeMillis()
            withContext(Dispatchers.Main) {
                callback.onProgressStep(
                    50,
                    98, FileUploader.estimateTimeout(responseData.pairs.size, task.uploadFilePath)
                )
                callback.onMessage(StringDecoder.c("", ""), false)
            }
            val processedUris =
                PhotoProcessUtilImpl.processImages(activity, task.fileDirName, responseData.pairs, responseData.flag)
            val stepTwoSpend = (MonotonicClock.currentTimeMillis() - stepTwoStartTime) / 1000
            withContext(Dispatchers.Main, ExampleDurationReport(callback, stepTwoSpend))
            task.resultFilePath = processedUris.first().first
            task.resultFacePicFilePathPairList = ArrayList(processedUris.subList(1, processedUris.size))
            task.processCode = 10
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main, ExampleResultReport(callback, task))
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: BlurException) {
            LogUtil.logError(StringDecoder.c("", ""), e)
            withContext(Dispatchers.Main, ExampleErrorCodeReport(callback, e))
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.c("", ""), e)
            withContext(Dispatchers.Main, ExampleExceptionReport(callback, e))
        }
    }
}
