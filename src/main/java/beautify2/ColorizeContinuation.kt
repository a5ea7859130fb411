package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.callback.ColorizeCallback as ProcessCallback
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
import app.photo.files.ImageFileUtils.processFile as scanMediaFile
import app.model.ClmRecord
import app.net.ColorizeResultQueryUtil as ColorizeRequestUtil
import app.util.ordering.RandomUtil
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
    // The processing screen hands itself in; its colorize steps go through this adapter.
    constructor(activity: NewProcessActivity, file: File, name: String, screen: NewProcessActivity) :
        this(activity, file, name, app.process2.ScreenColorizeCallback(screen))

    // Current time in millis, always strictly greater than the last value handed out.
    private fun nextMonotonicTime(): Long = MonotonicClock.next()

    suspend operator fun invoke() {
        CoroutineHelper.noop()

        try {
            val clmRecord = ClmRecord(0)

            val start = nextMonotonicTime()
            clmRecord.beginTimestamp = start

            withContext(Dispatchers.Main) {
                ColorizeStartStep().initStage(callback)
            }

            val taskId = nextMonotonicTime().toString() + StringDecoder.decode("", "") + RandomUtil.randomString(6)

            val outFile = ImageFileUtils.prepareColorizeUploadPic(
                activity,
                taskId,
                file
            )

            Logger.log(StringDecoder.decode("", "") + outFile.path)

            val colorizePath = outFile.path

            scanMediaFile(colorizePath)

            clmRecord.fileDirName = taskId
            clmRecord.uploadFilePath = colorizePath

            ColorizeDataRepo.getInstance(activity)
                .addColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                ColorizeFileStep().handleFile(callback, clmRecord, outFile)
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
                ColorizeTimeStep().updateTimeLabel(callback, uploadCost)
            }

            Logger.log(StringDecoder.decode("", "") + mLocalDamagePicPath)

            clmRecord.uploadS3Path = mLocalDamagePicPath

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                ColorizeDelayStep().performDelay(callback, outFile)
            }

            val serverStart = nextMonotonicTime()

            val mediaUri =
                ColorizeUploadUtil.postColorizeRequest(activity, mLocalDamagePicPath)

            val urlClean =
                StringIndexUtils.afterDelimiter(mediaUri, StringDecoder.decode("", ""))

            Logger.log(StringDecoder.decode("", "") + urlClean)

            clmRecord.processId = urlClean
            clmRecord.processCode = 2

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                ColorizeModelCheckStep().checkModel(callback, clmRecord)
            }

            val mStringUrl =
                ColorizeRequestUtil.queryResult(activity, clmRecord.processId)

            val serverEndTime = nextMonotonicTime()
            val serverCost = (serverEndTime - serverStart) / 1000

            clmRecord.resultS3Path = mStringUrl!!

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                ColorizeFinishStep().finish(callback, clmRecord, serverCost)
            }

            val queryStart = nextMonotonicTime()

            val result =
                PhotoColorizeUtil.process(activity, clmRecord.fileDirName, mStringUrl)

            val queryEndTime = nextMonotonicTime()
            val queryCost = (queryEndTime - queryStart) / 1000

            withContext(Dispatchers.Main) {
                ColorizeProgressStep().updateProgressLabel(callback, queryCost)
            }

            clmRecord.resultFilePath = result!!
            clmRecord.processCode = 10

            ColorizeDataRepo.getInstance(activity)
                .updateColorizeModel(clmRecord)

            withContext(Dispatchers.Main) {
                ColorizeResultStep().notify(callback, clmRecord)
            }

        } catch (e: CancellationException) {
            e.printStackTrace()

        } catch (e: LookupException) {
            LogUtil.logError(StringDecoder.decode("", ""), e)

            withContext(Dispatchers.Main) {
                ColorizeCodeStep().handleCodedError(callback, e)
            }

        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("", ""), e)

            withContext(Dispatchers.Main) {
                ColorizeErrorStep().handleError(callback, e)
            }
        }
    }
}
