/*
 * Runs one filter job from start to finish as a suspend function. It saves the source image under
 * a generated name, records it, uploads it, posts a filter request, fetches the result and
 * downloads it. A single CropStateManager carries the job's state through every stage and is
 * written back to FilterDataRepo after each stage. Its resultStatus moves through 1, 2 and 4, and
 * ends at 5 or 6. Between stages a callback built on scope runs on the main context so the screen
 * can follow progress.
 */
package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import clock.MonotonicClock
import app.util.CoroutineUtils
import app.enhancer.data.FilterDataRepo
import editor.error.RetouchException
import app.photo.files.ImageFileUtils
import log.LogUtil
import log.Logger
import app.share.MediaScanJob
import app.model.CropStateManager
import app.coroutine.CoroutineHelper
import app.net.FilterResultRepository
import app.preload.FilterUploadUtil
import app.process2.FilterProgressAdapter
import app.util.ordering.RandomUtil
import app.stencil.FilterOptions
import app.prefs2.AppStorage
import app.request.StringDecoder
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * inputPath is stored as the stencilId and also sent with the filter request. isBatch is stored as
 * isPro, and mode decides the final status and whether extra items are added.
 */
class PhotoFilterProcessCoroutine(
    private val inputPath: String,
    private val isBatch: Boolean,
    private val activity: NewProcessActivity,
    private val sourceFile: File,
    private val options: FilterOptions,
    private val mode: Int,
    private val scope: FilterProgressAdapter
) {

    /**
     * The stages must run in this order because each uses what the one before produced: ho, then
     * ossUrl, then taskId, then filterResultItem.
     */
    suspend fun process() {
        CoroutineHelper.noop()
        try {
            val finalState = CropStateManager()
            val filterModel = finalState.getFilterModel()
            val beginTime = getTimeStamp()
            filterModel.beginTimestamp = beginTime
            finalState.updateFirstState(stencilId = inputPath)
            finalState.updateFirstState(isPro = isBatch)

            // step 0
            CoroutineUtils.withMainContext { FilterStartCallback(scope)() }

            // The name joins a timestamp, a decoded separator and six random characters. It
            // becomes fileDirName, which later picks where the result is downloaded.
            val saveNum = getTimeStamp().toString() + StringDecoder.decode("Xw==", "86xEzlTl") + RandomUtil.randomString(6)
            val suffix = RandomUtil.randomString(6)
            val ho = ImageFileUtils.saveProcessedImage(
                activity, sourceFile, options, saveNum, suffix
            )
            val savedPath = ho.path
            // The media scan runs on the IO dispatcher so the saved copy is indexed without
            // blocking the caller's thread.
            withContext(Dispatchers.IO) { MediaScanJob(activity, arrayListOf(savedPath)).execute() }
            filterModel.fileDirName = saveNum
            finalState.updateFirstState(uploadFilePath = ho.path)
            finalState.updateFirstState(resultStatus = 1)
            // This creates the stored record. Every later write uses updateFilterModel on the same
            // state, so this add has to come first.
            FilterDataRepo.getInstance(activity).addFilterModel(finalState)

            // step 1
            CoroutineUtils.withMainContext { FilterInitCallback(scope, finalState, sourceFile)() }

            val uploadBeginTime = getTimeStamp()
            val oss = AppStorage.StorageProvider2.getInstance(activity).basePath
            val path = PhotoFileStore.buildFilePath(oss, ho.name, options)
            val urls = PhotoFileStore.uploadFiles(
                activity, arrayListOf(Pair(path, ho))
            )
            // Only the first returned URL is used. A missing entry or one that is not a String
            // becomes an empty upload path.
            val ossUrl = (urls as List<*>).getOrNull(0) as? String ?: ""
            finalState.updateFirstState(uploadS3Path = ossUrl)
            FilterDataRepo.getInstance(activity).updateFilterModel(finalState)

            // step 2
            val useTime2 = (getTimeStamp() - uploadBeginTime) / 1000
            CoroutineUtils.withMainContext { FilterEstimateCallback(scope, ho, useTime2)() }

            val postFilterBeginTime = getTimeStamp()
            val taskId = FilterUploadUtil.postFilterRequest(
                activity, ossUrl, options, inputPath, mode
            )
            finalState.updateFirstState(processId = taskId)
            finalState.updateFirstState(resultStatus = 2)
            FilterDataRepo.getInstance(activity).updateFilterModel(finalState)

            // step 3
            CoroutineUtils.withMainContext { FilterCompleteCallback(scope, finalState)() }

            val result = FilterResultRepository.queryResult(activity, taskId)!!
            // Only the first item of the query result is processed.
            val filterResultItem = result.items[0]

            // step 4
            val useTime = (getTimeStamp() - postFilterBeginTime) / 1000
            CoroutineUtils.withMainContext { FilterProgressCallback(scope, ho, useTime)() }

            finalState.updateFirstState(resultStatus = 4)
            val downloadBeginTime = getTimeStamp()
            val localPath = PhotoFileStore.downloadToFile(
                activity, finalState.getFilterModel().fileDirName, options, filterResultItem
            )
            val useTime3 = (getTimeStamp() - downloadBeginTime) / 1000

            // step 5
            CoroutineUtils.withMainContext { FilterTimeProgressCallback(scope, useTime3)() }

            // Stores the downloaded result as the item at index 0, with the remote url and the
            // local path side by side.
            finalState.putFirstItem(
                filterResultItem.url, localPath, true, false, "", 0, 3
            )

            // For any mode other than 1, three empty items are added at indices 1 to 3 and the
            // status becomes 5. Mode 1 keeps only the single result and ends at status 6.
            if (mode != 1) {
                finalState.putFirstItem("", "", true, false, "", 1, 1)
                finalState.putFirstItem("", "", true, false, "", 2, 1)
                finalState.putFirstItem("", "", true, false, "", 3, 1)
                finalState.updateFirstState(resultStatus = 5)
            } else {
                finalState.updateFirstState(resultStatus = 6)
            }

            FilterDataRepo.getInstance(activity).updateFilterModel(finalState)

            // step 6
            CoroutineUtils.withMainContext { FilterResultCallback(scope, finalState)() }
        } catch (e: RetouchException) {
            // RetouchException is caught before the general Exception, so it gets its own outcome
            // callback and its code is logged.
            Logger.logBeta(e.code.toString())
            LogUtil.logError(StringDecoder.decode("I2EgdQFm", "UTstX5BC"), e)
            CoroutineUtils.withMainContext { FilterOutcomeCallback(scope, e)() }
        } catch (e: CancellationException) {
            // Cancellation only prints the stack trace, and no UI callback runs for it.
            e.printStackTrace()
        } catch (th: Exception) {
            LogUtil.logError(StringDecoder.decode("I2EgdQFmMQ==", "HUqChWFa"), th)
            CoroutineUtils.withMainContext { FilterFailureCallback(scope, th)() }
        }
    }

    // Returns a strictly increasing timestamp in milliseconds.
    private fun getTimeStamp(): Long = MonotonicClock.next()
}
