/*
 * Runs one photo beautify job from a source file to a saved result, moving between the main thread
 * for every callback call and background work for file preparation and scanning. process() builds
 * a BeautifyModel, prepares and scans an upload copy, stores the row, queries the result, saves it
 * and updates the same row twice more. Each step after storage hands the shared model to a small
 * suspend task run on Dispatchers.Main. Failures are split into FilterException, other throwables
 * and cancellation, each handled differently.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import clock.MonotonicClock as AtomicTimestampGenerator
import app.enhancer.data.BeautifyDataRepo
import editor.error.FilterException
import app.coroutine.CoroutineHelper as RuntimeGuard
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import app.model.BeautifyModel
import app.net.ExampleResultQueryUtil
import app.util.ordering.RandomUtil
import scan.FileScanJob
import app.request.StringDecoder
import app.photo.files.PrepareBeautifyUploadPic
import java.io.File
import app.result.QueryResult
import kotlinx.coroutines.CoroutineScope
import beautify2.ExampleTimeReporter as ReportElapsedTask
import beautify2.ExampleTimeReporter as ReportTotalTimeTask
import beautify2.ExampleApplyCallback as FinishTask
import beautify2.ExampleCodeReporter as ReportErrorTask
import beautify2.ExampleErrorReporter as ReportFatalTask
import java.util.concurrent.CancellationException

/**
 * Runs the triple-beauty pipeline:
 *   1. Create the model and start the progress on the main thread.
 *   2. Prepare the upload file on the IO dispatcher.
 *   3. Scan the file and store the model row.
 *   4. Query the result and report the elapsed time.
 *   5. Save the result and store the saved path.
 *   6. Update the model row and finish.
 *
 * Each step is reported to [callback] on the main thread.
 */
internal class TripleBeautyProcessor(
    private val activity: NewProcessActivity,
    private val sourceFile: File,
    private val beautyType: Int,
    private val callback: m_2,
) {

    /**
     * Steps must run in this order: the row is added before the query and updated twice after it.
     * A failure at any step skips all later steps, so the row keeps whatever fields were last
     * stored.
     */
    suspend fun process() {
            RuntimeGuard.check()
            // Declared outside the try and set twice, so each elapsed figure covers only its own
            // stage.
            var beginTime = 0L
            try {
                val beautifyModel = BeautifyModel(0)
                beautifyModel.beginTimestamp = AtomicTimestampGenerator.timestampNow()
                withContext(Dispatchers.Main) {
                    callback.g(0, 50, 4000L)
                }
                // The name is the current timestamp, a decoded separator and six random
                // characters. It also becomes the model's fileDirName, which saveResult later
                // receives.
                val fileName =
                    AtomicTimestampGenerator.timestampNow().toString() + StringDecoder.decode("Xw==",
                        "O39hRnwL") + RandomUtil.randomString(6)
                val sourceBitmap = sourceFile

                // PrepareBeautifyUploadPic acts as the coroutine block here, and its returned File
                // is the upload copy used from here on.
                val file = withContext(Dispatchers.IO,
                    PrepareBeautifyUploadPic(activity, fileName, sourceBitmap)
                )

                val file2 = file.path
                Logger.logBeta(StringDecoder.decode("I3IjcBByFiAaaQpGJWxVIAwg", "Hj5nJ7Ro") + file2)
                // The non-null assertion throws if the prepared file has no path, which ends in
                // the general Throwable handler.
                withContext(Dispatchers.IO,
                    FileScanJob(file.path!!)
                )
                beautifyModel.fileDirName = fileName
                beautifyModel.uploadFilePath = file.path
                beautifyModel.processCode = 2
                BeautifyDataRepo.getInstance(activity).addBeautifyModel(beautifyModel)
                beginTime = AtomicTimestampGenerator.timestampNow()
                // The row is already stored when the screen task receives the model.
                withContext(Dispatchers.Main, UpdateModelTask(callback, beautifyModel, file))
                val beautyResult = ExampleResultQueryUtil

                    .queryEnhanceResult(activity,
                    1,
                        3,
                        beautyType)
                // Integer division truncates, so 4,500 ms reports as 4 seconds.
                val costSeconds = (AtomicTimestampGenerator.timestampNow() - beginTime) / 1000
                withContext(Dispatchers.Main, ReportElapsedTask(callback, costSeconds))
                // first() throws on an empty result list, and the general handler then reports the
                // error.
                val res = beautyResult.pairs.first().path

                MediaSaver
                    .setResultUrl(beautifyModel, res)
                BeautifyDataRepo.getInstance(activity).updateBeautifyModel(beautifyModel)
                // Restarting the clock here makes costTotal cover the result task and the save,
                // not the query.
                beginTime = AtomicTimestampGenerator.timestampNow()
                withContext(Dispatchers.Main, ReportResultTask(callback, beautifyModel, beautyResult))

                val decodePath = MediaSaver
                    .saveResult(activity,
                        beautifyModel.fileDirName,
                    res,
                    beautyResult.flag)
                val costTotal = (AtomicTimestampGenerator.timestampNow() - beginTime) / 1000
                withContext(Dispatchers.Main, ReportTotalTimeTask(callback, costTotal))
                MediaSaver
                    .setSavedPath(beautifyModel, decodePath)
                BeautifyDataRepo.getInstance(activity).updateBeautifyModel(beautifyModel)
                withContext(Dispatchers.Main, FinishTask(callback, beautifyModel))
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (error: FilterException) {
                LogUtil.logError(
                    StringDecoder.decode("I2IzcBR0EXQ=",
                        "jLZxP53q"), error)
                withContext(Dispatchers.Main, ReportErrorTask(callback, error))
            } catch (t: Throwable) {
                LogUtil.logError(
                    StringDecoder.decode("I2IzcBR0EXQy",
                        "F9JN3a9e"), t)
                withContext(Dispatchers.Main, ReportFatalTask(callback, t))
            }
        }
}

// The stored row is handed to the screen, then the progress runs 50-78 for the result query, its
// length growing with the upload file's size (a fixed value when the file is missing).
private class UpdateModelTask(private val channel: m_2, private val model: BeautifyModel, private val file: File) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Example: a 1,000,000-byte upload gives 1,000,000 / 200 + 2000 = 7000 as the third argument.
     * A missing file gives 60000.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        channel.b(model)
        // Existence and length are read when the task runs, not when the task was built.
        val target = File(file.path)
        channel.g(50, 78, if (target.exists()) target.length() / 200 + 2000 else 60000L)
        channel.d(StringDecoder.decode("", ""), false)
    }
}

// With the result known, the progress runs 78-98 for saving it, longer for more results.
private class ReportResultTask(private val channel: m_2, private val model: BeautifyModel, private val result: QueryResult) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The third argument comes from the result count and the stored upload path, so a result
        // with more pairs gets a longer value.
        channel.g(78, 98, FileUploader.estimateTimeout(result.pairs.size, model.uploadFilePath))
        channel.d(StringDecoder.decode("", ""), false)
    }
}
