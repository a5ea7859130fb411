/*
 * Runs one filter job into the model's second state. It either reuses the first state's upload or
 * saves, scans and uploads a new file, then submits the job, queries and downloads the result, and
 * fills the second state's result slots. Each stage updates the second state, persists the model
 * through FilterDataRepo, then reports to the callback on the main context. Failures become
 * callback errors.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.coroutine.CoroutineHelper
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.net.FilterResultRepository
import app.photo.files.ImageFileUtils
import app.preload.FilterUploadUtil
import app.prefs2.AppStorage
import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import app.stencil.FilterOptions
import app.util.CoroutineUtils
import app.util.ordering.RandomUtil
import clock.MonotonicClock
import editor.error.RetouchException
import log.LogUtil
import app.share.MediaScanJob
import java.io.File
import java.util.concurrent.CancellationException

/**
 * The group two run of a filter: like ProcessGroupOneTask, but the run is kept in the second state
 * of the model (as ProcessGroupTwoContinuation and processQueryGroupTwo read it) and progress is
 * reported as model progress 2.
 */
class ProcessGroupTwoCoroutine(
    private val photoUtil: CropStateManager,
    private val bitmap: File?,
    private val stencilId: String?,
    private val isPro: Boolean?,
    private val activity: BaseActivity,
    private val filterOptions: FilterOptions,
    private val groupType: Int,
    private val callback: FilterProgressAdapter
) {
    suspend operator fun invoke() = run()

    suspend fun run() {
        CoroutineHelper.noop()
        try {
            // j is read once before any update. The reuse branch copies its upload paths and face
            // flag into the second state, and the upload branch copies its stencil id and Pro
            // flag.
            val j = photoUtil.getState()
            val file = bitmap
            // first: uploaded S3 path, second: stencil id
            val target = if (file == null && stencilId != null && isPro != null) {
                // No new file: the upload of the first state is reused for the second.
                CoroutineUtils.withMainContext { callback.onModelProgress(photoUtil, 2) }
                // These are three updates in order: the stencil and Pro choice, then the first
                // state's paths, then the face flag with status 2. The job then goes to submit
                // with the existing S3 path.
                photoUtil.updateSecondState(stencilId = stencilId, isPro = isPro)
                photoUtil.updateSecondState(uploadFilePath = j.uploadFilePath, uploadS3Path = j.uploadS3Path)
                photoUtil.updateSecondState(hasFace = j.hasFace, resultStatus = 2)
                FilterDataRepo.getInstance(activity).updateFilterModel(photoUtil)
                CoroutineUtils.withMainContext { callback.onModelProgress(photoUtil, 2) }
                Pair(j.uploadS3Path, stencilId)
            } else {
                // Only a fresh file with no stencil id may be saved and uploaded.
                if (stencilId != null || file == null) {
                    // Any other mix of inputs ends here with code 430, for example no file and no
                    // stencil id, a file together with a stencil id, or a stencil id without
                    // isPro.
                    throw RetouchException(430, RuntimeException(StringDecoder.decode("", "")))
                }
                // The second state keeps the first state's stencil choice, which is also the
                // stencil sent with the job.
                photoUtil.updateSecondState(stencilId = j.stencilId, isPro = j.isPro)
                CoroutineUtils.withMainContext { FilterStartCallback(callback)() }
                val saved = ImageFileUtils.saveProcessedImage(
                    activity,
                    file,
                    filterOptions,
                    photoUtil.filterModel.fileDirName,
                    RandomUtil.randomString(6)
                )
                MediaScanJob(activity, arrayListOf(saved.path)).execute()
                photoUtil.updateSecondState(uploadFilePath = saved.path, resultStatus = 1)
                CoroutineUtils.withMainContext { FilterInitCallback(callback, photoUtil, file)() }
                val uploadStart = MonotonicClock.next()
                val remotePath = PhotoFileStore.buildFilePath(
                    AppStorage.getInstance(activity).basePath,
                    saved.name,
                    filterOptions
                )
                // The result is read as a list and only its first entry is used. A missing or
                // non-String entry leaves an empty S3 path, which is stored and then submitted.
                val uploaded = PhotoFileStore.uploadFiles(
                    activity,
                    arrayListOf(Pair(remotePath, saved))
                ).let { it as List<*> }.getOrNull(0) as? String ?: ""
                photoUtil.updateSecondState(uploadS3Path = uploaded)
                FilterDataRepo.getInstance(activity).updateFilterModel(photoUtil)
                // This is integer division of the clock difference, so 2999 gives 2 and a short
                // upload reports 0.
                val uploadSeconds = (MonotonicClock.next() - uploadStart) / 1000
                CoroutineUtils.withMainContext { FilterEstimateCallback(callback, saved, uploadSeconds)() }
                Pair(uploaded, j.stencilId)
            }

            // requestStart spans both the submit and the result query, so requestSeconds includes
            // the wait for the result.
            val requestStart = MonotonicClock.next()
            val processId = FilterUploadUtil.submit(
                activity,
                target.first,
                filterOptions,
                target.second,
                groupType
            )
            // The process id is persisted before the query starts, so the stored model names the
            // running job.
            photoUtil.updateSecondState(processId = processId, resultStatus = 2)
            FilterDataRepo.getInstance(activity).updateFilterModel(photoUtil)
            CoroutineUtils.withMainContext { callback.onModelProgress(photoUtil, 2) }
            // Only the first result item is used; an empty list ends in onError.
            val item = FilterResultRepository.queryResult(activity, processId)!!.items[0]
            val requestSeconds = (MonotonicClock.next() - requestStart) / 1000
            CoroutineUtils.withMainContext {
                FilterProgressCallback(callback, File(photoUtil.getSecondState().uploadFilePath), requestSeconds)()
            }
            // Status 4 is set before the download but is only persisted at the end.
            photoUtil.updateSecondState(resultStatus = 4)
            val downloadStart = MonotonicClock.next()
            val localPath = PhotoFileStore.downloadToFile(
                activity,
                photoUtil.filterModel.fileDirName,
                filterOptions,
                item
            )
            val downloadSeconds = (MonotonicClock.next() - downloadStart) / 1000
            CoroutineUtils.withMainContext { FilterTimeProgressCallback(callback, downloadSeconds)() }
            // The downloaded result is stored with its URL and local path and 0 in the position
            // argument. The empty slots below use 1 to 3 there.
            photoUtil.putSecondItem(item.url, localPath, true, false, "", 0, 3)
            // Group type 1 keeps one result (status 6); the others add three empty slots (status 5).
            if (groupType != 1) {
                photoUtil.putSecondItem("", "", true, false, "", 1, 1)
                photoUtil.putSecondItem("", "", true, false, "", 2, 1)
                photoUtil.putSecondItem("", "", true, false, "", 3, 1)
                photoUtil.updateSecondState(resultStatus = 5)
            } else {
                photoUtil.updateSecondState(resultStatus = 6)
            }
            // The model is persisted before FilterResultCallback, so the listener sees the stored
            // final status.
            FilterDataRepo.getInstance(activity).updateFilterModel(photoUtil)
            CoroutineUtils.withMainContext { FilterResultCallback(callback, photoUtil)() }
        } catch (e: CancellationException) {
            // Coroutine cancellation lands here. It is only printed and not rethrown, and the
            // callback hears nothing.
            e.printStackTrace()
        } catch (e: RetouchException) {
            // This handler comes before the general one, so a RetouchException, including code
            // 430, reaches FilterOutcomeCallback instead of FilterFailureCallback.
            LogUtil.logError(StringDecoder.decode("", ""), e)
            CoroutineUtils.withMainContext { FilterOutcomeCallback(callback, e)() }
        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            CoroutineUtils.withMainContext { FilterFailureCallback(callback, e)() }
        }
    }
}
