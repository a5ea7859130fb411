/*
 * Runs one colorize job as a suspending sequence: it prepares the input file, records it in the
 * repository, queries a result path, fetches the final result and reports each stage through the
 * callback. Work runs on the caller's dispatcher, while every callback call is switched onto the
 * main thread. A single ClmRecord is filled in step by step and saved after each stage.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.callback.ColorizeCallback
import app.enhancer.data.ColorizeDataRepo
import app.photo.files.ImageFileUtils.processFile as fileScanJob
import app.model.ClmRecord
import app.model.QueryResult
import app.net.ExampleResultQueryUtil
import app.photo.files.ImageFileUtils
import app.request.StringDecoder
import clock.MonotonicClock
import app.util.ordering.RandomUtil
import editor.error.LookupException
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger

class ProcessExampleColorize(
    private val activity: NewProcessActivity,
    private val file: File?,
    private val colorResId: Int,
    private val callback: ColorizeCallback,
) {
    // The processing screen hands itself in; its colorize steps go through this adapter.
    constructor(activity: NewProcessActivity, file: File?, colorResId: Int, screen: NewProcessActivity) :
        this(activity, file, colorResId, app.process2.ScreenColorizeCallback(screen))

    suspend fun run() {
        try {
            val clmRecord = ClmRecord(0)
            // The begin timestamp is taken before the first progress report is sent.
            clmRecord.beginTimestamp = MonotonicClock.next()

            withContext(Dispatchers.Main) {
                callback.onProgress(0, 50, 4000L)
            }

            val createTime = MonotonicClock.next()
            val randomSuffix = RandomUtil.randomString(6)
            // The name joins the creation time, a decoded string and six random characters, so two
            // jobs started at the same instant still differ.
            val displayName = createTime.toString() + StringDecoder.decode("Xw==", "hs9XEmi8") + randomSuffix
            // A missing file is raised as LookupException so that it ends in handleError rather
            // than handleFailure.
            if (file == null) {
                throw LookupException(101, NullPointerException(StringDecoder.decode("NWkqZVFuBmxs", "WYaY81oV")))
            }

            val preparedFile = ImageFileUtils.prepareColorizeUploadPic(activity, displayName, file)
            Logger.logBeta(StringDecoder.decode("O3I0cDtyKiAZaRNGAWxQIEUg", "WZ1KJ3zW") + preparedFile.path)
            val localPath = preparedFile.path
            // The scan uses the prepared copy's path, not the original file.
            fileScanJob(localPath)

            clmRecord.fileDirName = displayName
            clmRecord.uploadFilePath = localPath
            clmRecord.processCode = 2
            // The record is added once here with processCode 2; later stages only update it.
            ColorizeDataRepo.getInstance(activity).addColorizeModel(clmRecord)
            val networkStartTime = MonotonicClock.next()
            withContext(Dispatchers.Main) {
                persistResult(callback, clmRecord, preparedFile)
            }

            // If the query returns anything other than a QueryResult, the cast throws and the job
            // ends in the Throwable branch.
            val resultPath =
                ExampleResultQueryUtil.queryEnhanceStatus(activity, colorResId) as QueryResult
            // Elapsed times are reported in whole seconds
            val duration =
                (MonotonicClock.next() - networkStartTime) / 1000
            // Integer division truncates, so a difference of 4500 is reported as 4.
            withContext(Dispatchers.Main) {
                reportElapsed(callback, duration)
            }

            clmRecord.resultS3Path = resultPath.resultPath
            ColorizeDataRepo.getInstance(activity).updateColorizeModel(clmRecord)
            val processState = MonotonicClock.next()
            withContext(Dispatchers.Main) {
                updateState(callback, clmRecord)
            }

            val resultText = ProcessWorker.processWithFlag(
                activity,
                    clmRecord.fileDirName,
                    resultPath.resultPath, resultPath.needsFlag()
                )

            // processState is taken after the result query, so this span leaves out the network
            // wait.
            val completedTime =
                (MonotonicClock.next() - processState) / 1000
            withContext(Dispatchers.Main) {
                reportTotal(callback, completedTime)
            }

            // A null result throws here, before processCode 10 is saved, so the record stays at
            // its earlier state.
            clmRecord.resultFilePath = resultText!!
            clmRecord.processCode = 10
            ColorizeDataRepo.getInstance(activity).updateColorizeModel(clmRecord)
            withContext(Dispatchers.Main) {
                showFinished(callback, clmRecord)
            }
        } catch (e: CancellationException) {
            // Cancellation is caught ahead of Throwable, so no error callback is made.
            e.printStackTrace()
        } catch (e: LookupException) {
            LogUtil.logError(StringDecoder.decode("O2MkcD9jbA==", "8VVWlMPU"), e)
            withContext(Dispatchers.Main) {
                handleError(callback, e)
            }
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.decode("I2MzcBRjHzE=", "ajpdtspb"), e)
            withContext(Dispatchers.Main) {
                handleFailure(callback, e)
            }
        }
    }
}
