/*
 * Runs one enhancement task through a network result query, result-file processing and saving, and
 * reports progress to a callback on the main dispatcher. The task's processCode is set and the
 * task is saved through EnhancerDataRepo at the start, after the result pairs are filled in, and
 * at completion. Progress moves in two phases: 0 to 50 before the query and 50 to 98 before the
 * images are processed. Cancellation ends quietly, while BlurException and any other Throwable are
 * logged and passed to separate error steps.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import clock.MonotonicClock
import app.request.StringDecoder
import app.enhancer.EnhancerCallback
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhanceTask
import app.net.ExampleResultQueryUtil
import editor.error.BlurException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import java.util.concurrent.CancellationException

/**
 * 示例类型 - 三重增强方式处理逻辑（协程版本）
 *
 * 回调均在主线程执行。
 */
suspend fun processExampleTripleEnhancer(
    task: EnhanceTask,
    activity: NewProcessActivity,
    mode: Int,
    level: Int,
    callback: EnhancerCallback
) {
    try {
        task.processCode = 2 // 处理中

        // 更新为处理中状态
        EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)

        withContext(Dispatchers.Main) {
            callback.onStart(task)
        }

        var endTime: Long

        // ========== STEP 1 ==========
        endTime = MonotonicClock.currentTimeMillis()
        withContext(Dispatchers.Main) {
            // The time estimate runs on IO, and the main-thread block waits for it before
            // onProgressStep is called.
            callback.onProgressStep(0, 50, withContext(Dispatchers.IO) { EstimateProcessingTimeTask(task.uploadFilePath)() })
            callback.onMessage(StringDecoder.decode("IGErcB1lLHEfZRt5E3NEYUN0", "c0qOC7F0"), false)
        }

        // ========== STEP 2: 3路增强 ==========
        val uploadResult = ExampleResultQueryUtil.queryEnhanceResult(activity, mode, 3, level)

        // This counts whole seconds from just before the step-1 callbacks, so that work is
        // included, not only the query.
        val timeUseSecondsNetwork = (MonotonicClock.currentTimeMillis() - endTime) / 1000

        withContext(Dispatchers.Main) {
            // A 35-second query gives 3 and shows "3". At 100 seconds or more, the value is 10 or
            // higher, so a fixed decoded string is shown instead.
            val seconds = timeUseSecondsNetwork / 10
            val timeStr = if (seconds >= 10L) StringDecoder.decode("CG8WZw==", "77dxzNUg") else seconds.toString()
            callback.onMessage(StringDecoder.decode("OGE8cDZlEHEcZQJ5N2Rabh1f", "ABGxlswV") + timeStr, false)
        }

        PhotoProcessUtilImpl.fillSecondAndExtras(task, uploadResult.pairs)
        EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)

        // The clock is reset here so the load timing below covers only image processing.
        endTime = MonotonicClock.currentTimeMillis()

        withContext(Dispatchers.Main) {
            val fileCount = FileUploader.estimateTimeout(uploadResult.pairs.size, task.uploadFilePath)
            callback.onProgressStep(50, 98, fileCount)
            callback.onMessage(StringDecoder.decode("IGErcB1lLGQFdwdsI2FUX0J0OXJ0", "bD9H60n5"), false)
        }

        // ========== STEP 3 ==========
        val bitmapList = PhotoProcessUtilImpl.processImages(
            activity,
            task.fileDirName,
            uploadResult.pairs,
            uploadResult.flag
        )

        val timeUseSecondsLoadFile = (MonotonicClock.currentTimeMillis() - endTime) / 1000

        withContext(Dispatchers.Main, ProcessTripleEnhancerStep5(callback, timeUseSecondsLoadFile))

        task.tripleResultFilePath = bitmapList.first().first
        // The first pair is the main result, and the rest are stored separately. An empty list
        // makes first() throw, which goes to the Throwable branch.
        task.tripleResultFacePicFilePathPairList = ArrayList(bitmapList.subList(1, bitmapList.size))
        task.processCode = 10 // 处理完成

        // 更新为完成状态
        EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)

        withContext(Dispatchers.Main, ProcessTripleEnhancerStep6(callback, task))

    } catch (e: CancellationException) {
        // This branch comes before Throwable, so cancellation gets no error callback.
        e.printStackTrace()
    } catch (e: BlurException) {
        LogUtil.logError(StringDecoder.decode("IGUScC10LWg=", "FcPgHHzG"), e)
        withContext(Dispatchers.Main, ProcessTripleEnhancerStep7(callback, e))
    } catch (e: Throwable) {
        LogUtil.logError(StringDecoder.decode("I2UzcBR0Fmgy", "NgFHZjP5"), e)
        withContext(Dispatchers.Main, ProcessTripleEnhancerStep8Error(callback, e))
    }
}
