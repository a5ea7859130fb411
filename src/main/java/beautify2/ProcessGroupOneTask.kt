/*
 * Runs one photo-processing pass as a suspend function. It either reuses the current state's
 * earlier upload or saves, media-scans and uploads a new processed image. It then submits that
 * upload path and a stencil id, queries the result, downloads the first result item and records it
 * in the third items of the shared CropStateManager. Each stage writes fields such as resultStatus
 * on photoUtil.getThirdState() before switching to the main context to invoke an action object
 * with the callback, so the callback reads state that is already updated. A RetouchException goes
 * to GroupOneResultAction, any other Exception goes to GroupOneErrorAction, and cancellation is
 * only printed.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.coroutine.CoroutineHelper
import app.enhancer.data.FilterDataRepo
import editor.error.RetouchException
import app.photo.files.ImageFileUtils
import log.LogUtil
import app.share.MediaScanJob
import app.model.CropStateManager
import app.net.FilterResultRepository
import app.process2.FilterProgressAdapter
import app.util.ordering.RandomUtil
import app.stencil.FilterOptions
import app.prefs2.AppStorage
import app.request.StringDecoder
import clock.MonotonicClock
import app.preload.FilterUploadUtil
import app.util.CoroutineUtils
import java.io.File
import java.util.concurrent.CancellationException

/**
 * The three nullable parameters choose the branch. A null file with non-null stencilId and isPro
 * reuses the earlier upload. A non-null file with a null stencilId uploads anew. Any other mix
 * throws RetouchException with code 430.
 */
class ProcessGroupOneTask(
    private val photoUtil: CropStateManager,
    private val file: File?,
    private val stencilId: String?,
    private val isPro: Boolean?,
    private val activity: BaseActivity,
    private val filterOptions: FilterOptions,
    private val groupType: Int,
    private val callback: FilterProgressAdapter
) {
    suspend fun run() {
        CoroutineHelper.noop()
        try {
            // The current state is read once; its paths, hasFace, stencilId and isPro feed the
            // third state, and it is later passed to GroupOneFinishAction.
            val j = photoUtil.getState()
            // first: uploaded S3 path, second: stencil id
            val target = if (file == null && stencilId != null && isPro != null) {
                // No new file: the earlier upload of the state is reused
                CoroutineUtils.withMainContext { GroupOneRetryAction(callback, photoUtil)() }
                val state = photoUtil.getThirdState()

                state.stencilId = stencilId
                state.isPro = isPro
                val state2 = photoUtil.getThirdState()
                state2.uploadFilePath = j.uploadFilePath
                val state3 = photoUtil.getThirdState()
                state3.uploadS3Path = j.uploadS3Path
                photoUtil.getThirdState().hasFace = j.hasFace
                photoUtil.getThirdState().resultStatus = 2
                // GroupOneRetryAction is invoked a second time so the callback sees the copied
                // paths and resultStatus 2, not the values from before the copy.
                CoroutineUtils.withMainContext { GroupOneRetryAction(callback, photoUtil)() }
                Pair(j.uploadS3Path, stencilId)
            } else {
                // Example: file null with stencilId set but isPro null, or file set with any
                // stencilId, throws here. Past this check file is non-null, which
                // saveProcessedImage relies on.
                if (stencilId != null || file == null) {
                    throw RetouchException(
                        430,
                        RuntimeException(
                            StringDecoder.decode(
                                "F2kpZVhhGWRzaVQgBWE-Jx0gEWUXbgZsWyA5dEF0GWVRcyRtHSADaT5l",
                                "RLqExwyi"
                            )
                        )
                    )
                }
                // In the new-file branch, the stencil id and pro flag come from the current state,
                // not from the constructor.
                photoUtil.getThirdState().stencilId = j.stencilId
                photoUtil.getThirdState().isPro = j.isPro
                CoroutineUtils.withMainContext { FilterStartCallback(callback)() }
                val filterModel = photoUtil.filterModel.fileDirName
                val randomString = RandomUtil.randomString(6)
                val file2 = ImageFileUtils.saveProcessedImage(
                    activity,
                    file,
                    filterOptions,
                    filterModel,
                    randomString
                )
                val path: String = file2.path
                // The saved path is handed to MediaScanJob before the upload starts.
                MediaScanJob(activity, arrayListOf(path)).execute()
                photoUtil.getThirdState().uploadFilePath = file2.path
                photoUtil.getThirdState().resultStatus = 1
                CoroutineUtils.withMainContext { FilterInitCallback(callback, photoUtil, file)() }
                val currentTimeMillis2 = MonotonicClock.next()
                val directory = AppStorage.getInstance(activity).basePath
                val remotePath =
                    PhotoFileStore.buildFilePath(
                        directory,
                        file2.name,
                        filterOptions
                    )
                // The upload result is cast to a list and its first element is taken as a String.
                // A missing or non-String first element yields "", which is still submitted below.
                val str = PhotoFileStore.uploadFiles(
                    activity,
                    arrayListOf(Pair(remotePath, file2))
                ).let { it as List<*> }.getOrNull(0) as? String ?: ""
                photoUtil.getThirdState().uploadS3Path = str
                // elapsed time in seconds
                val uploadSeconds = (MonotonicClock.next() - currentTimeMillis2) / 1000
                CoroutineUtils.withMainContext { FilterEstimateCallback(callback, file2, uploadSeconds)() }
                Pair(str, j.stencilId)
            }
            CoroutineUtils.withMainContext { GroupOneStatusAction(callback)() }

            val currentTimeMillis3 = MonotonicClock.next()
            val u = FilterUploadUtil.submit(
                activity,
                target.first,
                filterOptions,
                target.second,
                groupType
            )
            // The id returned by submit is stored as processId and is the key for queryResult.
            photoUtil.getThirdState().processId = u
            photoUtil.getThirdState().resultStatus = 2
            CoroutineUtils.withMainContext { GroupOneRetryAction(callback, photoUtil)() }
            // A null result throws from !!, and an empty items list throws on items[0]. Both reach
            // the generic Exception handler and GroupOneErrorAction.
            val itemResult = FilterResultRepository.queryResult(activity, u)!!
            val downloadRequest = itemResult.items[0]
            val processSeconds = (MonotonicClock.next() - currentTimeMillis3) / 1000
            CoroutineUtils.withMainContext { GroupOneFinishAction(callback, j, processSeconds)() }
            // resultStatus moves through 1 after saving, 2 after submitting, 4 before downloading,
            // and ends at 5 or 6.
            photoUtil.getThirdState().resultStatus = 4
            val currentTimeMillis5 = MonotonicClock.next()
            val filterModel2 = photoUtil.filterModel.fileDirName
            val str2 = PhotoFileStore.downloadToFile(
                activity,
                filterModel2,
                filterOptions,
                downloadRequest
            )
            val downloadSeconds = (MonotonicClock.next() - currentTimeMillis5) / 1000
            CoroutineUtils.withMainContext { GroupOneProgressAction(callback, downloadSeconds)() }
            // The third items are reset before slot 0 receives the result URL and downloaded path
            // with type 3.
            photoUtil.initThirdItems()
            val url = downloadRequest.url
            photoUtil.putThirdItem(0, 3, url, str2)
            // Only groupType 1 leaves slots 1 to 3 unset and ends with status 6. Any other value
            // fills those slots with empty strings and type 1, then ends with status 5.
            if (groupType != 1) {
                photoUtil.putThirdItem(1, 1, "", "")
                photoUtil.putThirdItem(2, 1, "", "")
                photoUtil.putThirdItem(3, 1, "", "")
                photoUtil.getThirdState().resultStatus = 5
            } else {
                photoUtil.getThirdState().resultStatus = 6
            }
            // States are synced and the model is persisted before GroupOneUploadAction notifies
            // the callback.
            photoUtil.syncStates()
            FilterDataRepo.getInstance(activity)
                .updateFilterModel(
                    photoUtil
                )
            CoroutineUtils.withMainContext { GroupOneUploadAction(callback, photoUtil)() }
        } catch (e: CancellationException) {
            // Cancellation invokes no callback action, so the callback gets no final notification.
            e.printStackTrace()
        } catch (e: RetouchException) {
            LogUtil.logError(StringDecoder.decode("AWElcCw0", "vcqPJjlN"), e)
            CoroutineUtils.withMainContext { GroupOneResultAction(callback, e)() }
        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("O2EkcDw1", "2bMjrFev"), e)
            CoroutineUtils.withMainContext { GroupOneErrorAction(callback, e)() }
        }
    }
}
