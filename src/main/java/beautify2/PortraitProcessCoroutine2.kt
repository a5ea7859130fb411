/*
 * Runs one portrait job as a suspend sequence: upload the stored paths, save the returned process
 * id, report estimated progress, query the result, download it, record the local path and publish.
 * The model is changed and saved through the repository twice: processCode becomes 2 once the id
 * is known and 10 once the result path is recorded. The listener is reached inside Main contexts,
 * while the upload, query and download calls run in the caller's context. Any exception ends the
 * run in one of three catch branches.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import codec.StringCodec
import app.enhancer.data.AiPortraitDataRepo
import app.model.AiPortraitModel
import app.model.StencilModel
import editor.error.CodedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import app.net.AiPortraitResultQueryUtil
import app.preload.AiPortraitUploadUtil
import app.process2.PortraitListenerAdapter
import clock.MonotonicClock
import java.util.concurrent.CancellationException

class PortraitProcessCoroutine2(
    private val activity: BaseActivity,
    private val model: AiPortraitModel,
    private val stencil: StencilModel,
    private val listener: PortraitListenerAdapter
) {

    /**
     * Progress is posted in segments: 0 to 15 before the upload, then 15 to 75 over the estimated
     * duration.
     */
    suspend fun run() {
        try {
            // The first progress step and its message are posted on Main.
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    listener.onStep(0, 15, 2000L)
                    listener.showMessage(StringCodec.decode("I3IpYxRzAF8acgZjKXNDX0J0OXJ0", "jrxUx0O8"), true)
                }
            }

            // 2: Upload
            val startTime1 = MonotonicClock.nextTime()

            val result = AiPortraitUploadUtil.postAiPortraitRequest(
                activity,
                model.uploadS3Paths,
                stencil.stencilId
            )

            // Only the text after the last occurrence of the decoded separator becomes the process
            // id; if the separator is absent, substringAfterLast returns the whole result.
            val processId = result.substringAfterLast(StringCodec.decode("O3UzbDNjLw==", "pTfKF8b6"))
            Logger.logBeta(StringCodec.decode("CHJYYxdzQUk3IA0g", "rzx7r2gP") + processId)

            model.processId = processId
            model.processCode = 2
            // Saved before the listener is notified, so the stored model already carries the new
            // id.
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)
            withContext(Dispatchers.Main) {
                listener.onPortraitUpdate(model)
            }

            // 3: Progress for the first local file
            withContext(Dispatchers.Main) {
                // This throws if uploadFilePaths is empty, which lands in the Throwable branch
                // below.
                val firstLocalPath = model.uploadFilePaths[0]
                // The estimate runs on IO and is awaited before the 15 to 75 step is posted.
                val duration = withContext(Dispatchers.IO) { EstimateProcessingTimeTask(firstLocalPath)() }
                listener.onStep(15, 75, duration)
            }

            // 4: Query Result
            val result_str = AiPortraitResultQueryUtil.queryResult(
                activity,
                model.processId
            )

            val endTime1 = MonotonicClock.nextTime()
            // The measured span covers the upload, the estimate and the query; integer division
            // drops the remainder, e.g. 4500 becomes 4.
            val processTime = (endTime1 - startTime1) / 1000
            withContext(Dispatchers.Main, ProgressAndTimeReporter(listener, model, processTime))

            // 5: Download result
            val startTime2 = MonotonicClock.nextTime()

            val local_path = BeautifyPathResolver.downloadAiPortraitResult(
                activity,
                model.fileDirName,
                result_str
            )

            val endTime2 = MonotonicClock.nextTime()
            val downloadTime = (endTime2 - startTime2) / 1000
            withContext(Dispatchers.Main, ElapsedSecondsReporter(listener, downloadTime))

            // 6. Record result
            BeautifyPathResolver.putResultFilePath(model, stencil, local_path)
            // Set only after the result path has been recorded.
            model.processCode = 10
            AiPortraitDataRepo.getInstance(activity).updateAiPortraitModel(model)

            // 7: notify
            withContext(Dispatchers.Main, ResultPublisher(listener, model))
        } catch (e: CancellationException) {
            // 协程取消异常
            e.printStackTrace()
        } catch (e: CodedException) {
            // Cancellation is caught first and only printed, so it never reaches the listener;
            // CodedException comes before Throwable so coded failures go to their own handler.
            LogUtil.logError(StringCodec.decode("O2EhdSph", "cTt6iU3g"), e)
            withContext(Dispatchers.Main, ErrorCodeHandler(listener, e))
        } catch (e: Throwable) {
            LogUtil.logError(StringCodec.decode("O2EhdSphMg==", "Ep6dZyPO"), e)
            withContext(Dispatchers.Main, FailureReporter(listener, e))
        }
    }
}
