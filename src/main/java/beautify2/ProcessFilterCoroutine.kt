/*
 * Runs one filter job for a photo as a suspend function. It picks a path from which of file and
 * fileUrl are given, saves and uploads the local image when there is one, posts a filter request,
 * fetches the result, downloads it and records each stage in the crop state's second slot. After
 * most state changes the model is persisted through FilterDataRepo and a listener callback is sent
 * through CoroutineUtils.runOnMain, so the order of update, persist and callback decides what the
 * listener sees. Stage durations are measured against MonotonicClock.lastTimestamp, a shared value
 * that each reading pushes forward. Exceptions end in one of three catch branches, and only
 * cancellation is rethrown.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.coroutine.CoroutineHelper
import app.enhancer.data.FilterDataRepo
import app.share.MediaScanJob
import app.model.CropStateManager
import app.net.FilterResultRepository
import app.photo.files.ImageFileUtils
import app.preload.FilterUploadUtil
import app.stencil.FilterOptions
import app.prefs2.AppStorage as StorageProvider
import app.request.StringDecoder
import clock.MonotonicClock
import app.timing.callbacks.TimedProgressListener
import app.process2.FilterProgressAdapter
import app.util.CoroutineUtils
import app.util.ordering.RandomUtil
import editor.error.RetouchException
import log.LogUtil
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Sets resultStatus to 1 after saving, 2 after the request is posted, 4 after the result is
 * fetched, and 5 or 6 at the end, depending on viewId. With only fileUrl given, status jumps
 * straight to 2 before the request.
 */
suspend fun processFilter(
    cropStateManager: CropStateManager,
    file: File?,
    fileUrl: String?,
    isPreview: Boolean?,
    activity: BaseActivity,
    filterOptions: FilterOptions,
    viewId: Int,
    listener: FilterProgressAdapter,
) {
    CoroutineHelper.noop()

    try {
        // Clears the previous run's second state only if it was set up. The third state is also
        // cleared, but only when it holds a non-empty stencilId.
        if (cropStateManager.secondState.isInitialized()) {
            cropStateManager.resetSecondState()
            if (cropStateManager.getThirdState().stencilId.isNotEmpty()) {
                cropStateManager.resetThirdState()
            }
        }

        val requestPair: Pair<String, String>

        // Takes the fileUrl-only path. Nothing is uploaded: upload path, S3 path and face flag are
        // copied from the main state. The request then pairs the main state's existing S3 path
        // with fileUrl.
        if (file == null && fileUrl != null) {
            CoroutineUtils.runOnMain { FilterCompleteCallback(listener, cropStateManager)() }
            cropStateManager.updateSecondState(stencilId = fileUrl)
            cropStateManager.updateSecondState(isPro = isPreview)
            cropStateManager.updateSecondState(uploadFilePath = cropStateManager.getState().uploadFilePath)
            cropStateManager.updateSecondState(uploadS3Path = cropStateManager.getState().uploadS3Path)
            cropStateManager.updateSecondState(hasFace = cropStateManager.getState().hasFace)
            cropStateManager.updateSecondState(resultStatus = 2)
            CoroutineUtils.runOnMain { FilterCompleteCallback(listener, cropStateManager)() }
            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)
            requestPair = Pair(cropStateManager.getState().uploadS3Path, fileUrl)
        } else if (fileUrl == null && file != null) {
            val originalUrl = cropStateManager.getState().stencilId
            cropStateManager.updateSecondState(stencilId = originalUrl)
            cropStateManager.updateSecondState(isPro = cropStateManager.getState().isPro)
            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)

            CoroutineUtils.runOnMain { FilterStartCallback(listener)() }

            val dstName = cropStateManager.filterModel.fileDirName
            // The saved copy gets a random six-character base name, so repeated runs on the same
            // folder get separate files.
            val newBaseName = RandomUtil.randomString(6)
            val saved = ImageFileUtils.saveProcessedImage(
                context = activity,
                src = file,
                filterOptions = filterOptions,
                oldphotoname = dstName,
                newphotoname = newBaseName
            )
            // Queues a media scan of the saved copy's path.
            MediaScanJob(activity, arrayListOf(saved.path)).execute()

            cropStateManager.updateSecondState(uploadFilePath = saved.path)
            cropStateManager.updateSecondState(resultStatus = 1)
            CoroutineUtils.runOnMain { FilterInitCallback(listener, cropStateManager, file)() }

            // Timestamps never repeat: each one is at least one past the last handed out
            val t0 = System.currentTimeMillis()
            // Example: if lastTimestamp is 1000 and the clock also reads 1000, the result is 1001
            // and 1001 is stored. Two readings taken in the same millisecond therefore still
            // differ.
            val t0mono = MonotonicClock.lastTimestamp.let { prev ->
                if (t0 > prev) {
                    MonotonicClock.lastTimestamp = t0
                    t0
                } else {
                    val bump = prev + 1L
                    MonotonicClock.lastTimestamp = bump
                    bump
                }
            }

            val fileStore = PhotoFileStore
            val key = PhotoFileStore.buildFilePath(
                StorageProvider.getInstance(activity).basePath,
                saved.name,
                filterOptions
            )
            // Uploads a single key and file pair, where the key is built from the storage base
            // path, the saved file name and the options.
            val uploaded = fileStore.uploadFiles(activity, arrayListOf(Pair(key, saved)))
            // Uses the first element only if it is a String. An empty list or a non-String first
            // element yields "", which is then stored as uploadS3Path and sent as the request's
            // first value.
            val uploadedUrl = (uploaded as List<*>).getOrNull(0) as? String ?: ""

            cropStateManager.updateSecondState(uploadS3Path = uploadedUrl)
            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)

            val tEnd = System.currentTimeMillis()
            val tEndMono = MonotonicClock.lastTimestamp.let { prev ->
                if (tEnd > prev) {
                    MonotonicClock.lastTimestamp = tEnd
                    tEnd
                } else {
                    val bump = prev + 1L
                    MonotonicClock.lastTimestamp = bump
                    bump
                }
            }
            // tEnd is read after the model is persisted, so this time includes that write as well
            // as the upload. Integer division truncates: 2999 ms gives 2 s.
            val uploadSeconds = (tEndMono - t0mono) / 1000L
            CoroutineUtils.runOnMain { FilterEstimateCallback(listener, saved, uploadSeconds)() }

            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)
            requestPair = Pair(uploadedUrl, cropStateManager.getState().stencilId)
        } else if (fileUrl != null && file != null) {
            cropStateManager.updateSecondState(stencilId = fileUrl)
            cropStateManager.updateSecondState(isPro = isPreview)
            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)

            CoroutineUtils.runOnMain { FilterStartCallback(listener)() }

            val dstName = cropStateManager.filterModel.fileDirName
            val newBaseName = RandomUtil.randomString(6)
            val saved = ImageFileUtils.saveProcessedImage(
                context = activity,
                src = file,
                filterOptions = filterOptions,
                oldphotoname = dstName,
                newphotoname = newBaseName
            )
            MediaScanJob(activity, arrayListOf(saved.path)).execute()

            cropStateManager.updateSecondState(uploadFilePath = saved.path)
            cropStateManager.updateSecondState(resultStatus = 1)
            CoroutineUtils.runOnMain { FilterInitCallback(listener, cropStateManager, file)() }

            val t0 = System.currentTimeMillis()
            val t0mono = MonotonicClock.lastTimestamp.let { prev ->
                if (t0 > prev) {
                    MonotonicClock.lastTimestamp = t0
                    t0
                } else {
                    val bump = prev + 1L
                    MonotonicClock.lastTimestamp = bump
                    bump
                }
            }

            val fileStore = PhotoFileStore
            val key = PhotoFileStore.buildFilePath(
                StorageProvider.getInstance(activity).basePath,
                saved.name,
                filterOptions
            )
            val uploaded = fileStore.uploadFiles(activity, arrayListOf(Pair(key, saved)))
            val uploadedUrl = (uploaded as List<*>).getOrNull(0) as? String ?: ""

            cropStateManager.updateSecondState(uploadS3Path = uploadedUrl)
            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)

            val tEnd = System.currentTimeMillis()
            val tEndMono = MonotonicClock.lastTimestamp.let { prev ->
                if (tEnd > prev) {
                    MonotonicClock.lastTimestamp = tEnd
                    tEnd
                } else {
                    val bump = prev + 1L
                    MonotonicClock.lastTimestamp = bump
                    bump
                }
            }
            val uploadSeconds = (tEndMono - t0mono) / 1000L
            CoroutineUtils.runOnMain { FilterEstimateCallback(listener, saved, uploadSeconds)() }

            FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)
            requestPair = Pair(uploadedUrl, fileUrl)
        } else {
            // Reached when both file and fileUrl are null. The code 430 is caught by the
            // RetouchException branch below, so the listener receives FilterOutcomeCallback.
            throw RetouchException(430, RuntimeException(StringDecoder.decode("X2lVZVZhXGRzaVQgBWE-Jx0gEWUXbgZsWyA5dEF0GWUZc1htEyBGaT5l", "Zq99v2R3")))
        }

        // All three paths meet here with requestPair set: first is the uploaded or stored path,
        // second is the stencil value.
        CoroutineUtils.runOnMain { GroupOneStatusAction(listener)() }

        val t1 = System.currentTimeMillis()
        val t1mono = MonotonicClock.lastTimestamp.let { prev ->
            if (t1 > prev) {
                MonotonicClock.lastTimestamp = t1
                t1
            } else {
                val bump = prev + 1L
                MonotonicClock.lastTimestamp = bump
                bump
            }
        }

        // The returned task id is saved as processId before status moves to 2. The later result
        // query relies on this id.
        val taskId = FilterUploadUtil.postFilterRequest(
            activity,
            requestPair.first,
            filterOptions,
            requestPair.second,
            viewId
        )

        cropStateManager.updateSecondState(processId = taskId)
        cropStateManager.updateSecondState(resultStatus = 2)
        FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)
        CoroutineUtils.runOnMain { FilterCompleteCallback(listener, cropStateManager)() }

        // If queryResult returns null, the !! throws; if items is empty, the index throws. Both
        // end in the generic Exception branch and FilterFailureCallback.
        val resultItem = FilterResultRepository.queryResult(activity, taskId)!!.items[0]

        val t2 = System.currentTimeMillis()
        val t2mono = MonotonicClock.lastTimestamp.let { prev ->
            if (t2 > prev) {
                MonotonicClock.lastTimestamp = t2
                t2
            } else {
                val bump = prev + 1L
                MonotonicClock.lastTimestamp = bump
                bump
            }
        }
        // Covers posting the request, the state updates and persist, and the result query, all
        // measured from t1mono.
        val requestSeconds = (t2mono - t1mono) / 1000L
        // Passes the uploadFilePath held in the second state. In the fileUrl-only path, that value
        // was copied from the main state.
        CoroutineUtils.runOnMain { FilterProgressCallback(listener, File(cropStateManager.getSecondState().uploadFilePath), requestSeconds)() }

        cropStateManager.updateSecondState(resultStatus = 4)
        FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)

        val t3 = System.currentTimeMillis()
        val t3mono = MonotonicClock.lastTimestamp.let { prev ->
            if (t3 > prev) {
                MonotonicClock.lastTimestamp = t3
                t3
            } else {
                val bump = prev + 1L
                MonotonicClock.lastTimestamp = bump
                bump
            }
        }

        // Downloads the result item into the model's file folder and returns the local path. That
        // path is recorded together with the result URL below.
        val resultPath = PhotoFileStore.downloadToFile(
            activity,
            cropStateManager.filterModel.fileDirName,
            filterOptions,
            resultItem
        )

        val t4 = System.currentTimeMillis()
        val t4mono = MonotonicClock.lastTimestamp.let { prev ->
            if (t4 > prev) {
                MonotonicClock.lastTimestamp = t4
                t4
            } else {
                val bump = prev + 1L
                MonotonicClock.lastTimestamp = bump
                bump
            }
        }
        // Covers only the download, measured from t3mono to t4mono.
        val downloadSeconds = (t4mono - t3mono) / 1000L
        CoroutineUtils.runOnMain { FilterTimeProgressCallback(listener, downloadSeconds)() }

        cropStateManager.putSecondItem(resultItem.url, resultPath, true, false, "", 0, 3)
        // When viewId is 1, partial results are cleared and status ends at 6. Otherwise, three
        // empty entries with indexes 1 to 3 are added and status ends at 5.
        if (viewId == 1) {
            cropStateManager.getSecondState().resetPartialResults()
            cropStateManager.updateSecondState(resultStatus = 6)
        } else {
            cropStateManager.putSecondItem("", "", true, false, "", 1, 1)
            cropStateManager.putSecondItem("", "", true, false, "", 2, 1)
            cropStateManager.putSecondItem("", "", true, false, "", 3, 1)
            cropStateManager.updateSecondState(resultStatus = 5)
        }
        FilterDataRepo.getInstance(activity).updateFilterModel(cropStateManager)
        // Sent only after the final state has been persisted, so the listener sees the saved
        // result.
        CoroutineUtils.runOnMain { FilterResultCallback(listener, cropStateManager)() }
    } catch (e: CancellationException) {
        e.printStackTrace()
        throw e
    } catch (e: RetouchException) {
        // Handles both errors thrown by called code and the 430 thrown above for missing input.
        // The exception is logged and then passed to the listener.
        LogUtil.logError(StringDecoder.decode("I2EzcBcy", "9FaDSYbM"), e)
        CoroutineUtils.runOnMain { FilterOutcomeCallback(listener, e)() }
    } catch (e: Exception) {
        // Handles any other Exception, including errors from the file, upload, request and
        // download steps. The listener gets FilterFailureCallback instead of the outcome callback.
        LogUtil.logError(StringDecoder.decode("O2EkcDwz", "nr6r14dR"), e)
        CoroutineUtils.runOnMain { FilterFailureCallback(listener, e)() }
    }
}
