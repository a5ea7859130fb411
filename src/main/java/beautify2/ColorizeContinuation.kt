package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import callback.ProcessCallback
import app.request.StringDecoder
import app.coroutine.CoroutineHelper
import app.enhancer.data.ColorizeDataRepo
import editor.error.LookupException
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import media.scanMediaFile
import app.model.ClmRecord
import request.ColorizeRequestUtil
import strings.StringUtils
import app.text.StringIndexUtils
import clock.MonotonicClock
import app.preload.ColorizeUploadUtil
import java.io.File

class ColorizeContinuation(
    private val activity: NewProcessActivity,
    private val file: File,
    private val name: String,
    private val callback: ProcessCallback
) {
    // Current time in millis, always strictly greater than the last value handed out.
    private fun nextMonotonicTime(): Long {
        val current = System.currentTimeMillis()
        val last = MonotonicClock.lastTime

        return if (current > last) {
            MonotonicClock.lastTime = current
            current
        } else {
            val i = last + 1
            MonotonicClock.lastTime = i
            i
        }
    }

    suspend operator fun invoke() {
        CoroutineHelper.noop()

        try {
            val clmRecord = ClmRecord(0)

            val start = nextMonotonicTime()
            clmRecord.startTime = start

            withContext(Dispatchers.Main) {
                callback.onStart()
            }

            val taskId = nextMonotonicTime().toString() + StringDecoder.decode("", "") + StringUtils.random(6)

            val outFile = ImageFileUtils.prepareColorizeUploadPic(
                activity,
                taskId,
                file
            )

            Logger.log(StringDecoder.decode("", "") + outFile.path)

            val colorizePath = outFile.path

            scanMediaFile(colorizePath)

            clmRecord.taskId = taskId
            clmRecord.outputPath = colorizePath

            ColorizeDataRepo.getInstance(activity)
                .addColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                callback.onFilePrepared(clmRecord, outFile)
            }

            val uploadStart = nextMonotonicTime()

            val mLocalDamagePicPath =
                FileStoreApi.uploadFile(
                    PhotoColorizeUtil,
                    name,
                    outFile
                )

            val uploadEndTime = nextMonotonicTime()
            val uploadCost = (uploadEndTime - uploadStart) / 1000

            withContext(Dispatchers.Main) {
                callback.onUploaded(uploadCost)
            }

            Logger.log(StringDecoder.decode("", "") + mLocalDamagePicPath)

            clmRecord.resultPath = mLocalDamagePicPath

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                callback.onUploadFinished(outFile)
            }

            val serverStart = nextMonotonicTime()

            val mediaUri =
                ColorizeUploadUtil.buildColorizeParams(activity, mLocalDamagePicPath)

            val urlClean =
                StringIndexUtils.afterDelimiter(mediaUri, StringDecoder.decode("", ""))

            Logger.log(StringDecoder.decode("", "") + urlClean)

            clmRecord.name = urlClean
            clmRecord.status = 2

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                callback.onRecordUpdated(clmRecord)
            }

            val mStringUrl =
                ColorizeRequestUtil.postColorizeRequest(activity, clmRecord.name)

            val serverEndTime = nextMonotonicTime()
            val serverCost = (serverEndTime - serverStart) / 1000

            clmRecord.resultText = mStringUrl

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                callback.onRequestSent(clmRecord, serverCost)
            }

            val queryStart = nextMonotonicTime()

            val result =
                PhotoColorizeUtil.queryResult(activity, clmRecord.taskId, mStringUrl)

            val queryEndTime = nextMonotonicTime()
            val queryCost = (queryEndTime - queryStart) / 1000

            withContext(Dispatchers.Main) {
                callback.onQueryFinished(queryCost)
            }

            clmRecord.statusText = result
            clmRecord.status = 10

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                callback.onSuccess(clmRecord)
            }

        } catch (e: CancellationException) {
            e.printStackTrace()

        } catch (e: LookupException) {
            LogUtil.logError(StringDecoder.decode("", ""), e)

            withContext(Dispatchers.Main) {
                callback.onLookupError(e)
            }

        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("", ""), e)

            withContext(Dispatchers.Main) {
                callback.onError(e)
            }
        }
    }
}
