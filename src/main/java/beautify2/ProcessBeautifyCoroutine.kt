package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.coroutine.CoroutineHelper
import app.enhancer.data.BeautifyDataRepo
import editor.error.FilterException
import app.photo.files.ImageFileUtils
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import app.model.BeautifyModel
import app.net.BeautifyResultQueryUtil as BeautifyResultQuery
import app.preload.BeautifyUploadUtil
import app.photo.files.ImageFileUtils.processFile as scanFile
import stencil.StencilInfo as StencilMode
import app.request.StringDecoder
import clock.MonotonicClock
import app.util.ordering.RandomUtil
import java.io.File
import java.util.concurrent.CancellationException

internal class ProcessBeautifyCoroutine(
    private val f: File,
    private val hostActivity: BaseActivity,
    private val s: String,
    private val b: Boolean,
    private val view: m_2
) {

    suspend fun run() {
        CoroutineHelper.noop()

        try {
            val workerModel = BeautifyModel(0)
            workerModel.beginTimestamp = nextTimestamp()

            withContext(Dispatchers.Main) {
                notifyStarted(view)
            }

            val stamp2 = nextTimestamp()
            val randomName = RandomUtil.randomString(6)
            val outputName = stamp2.toString() + StringDecoder.decode("", "") + randomName

            val idx = ImageFileUtils.prepareUploadPic(
                hostActivity,
                outputName,
                f
            )
            val idxPath = idx.path

            val logMsg = StringDecoder.decode("", "") + idxPath
            Logger.logBeta(logMsg)

            val uploadFilePath = idx.path
            scanFile(uploadFilePath)

            workerModel.fileDirName = outputName
            workerModel.uploadFilePath = idx.path

            val beautifyDataRepo = BeautifyDataRepo
                .getInstance(hostActivity)
            beautifyDataRepo.addBeautifyModel(workerModel)

            withContext(Dispatchers.Main) {
                notifyRecordAdded(view, workerModel, idx)
            }

            val l = nextTimestamp()

            val uploadResult = FileUploader.uploadFile(MediaSaver, s, idx)

            val l2 = nextTimestamp()

            val diffSeconds = (l2 - l) / 1000

            withContext(Dispatchers.Main) {
                notifyUploadDuration(view, diffSeconds)
            }

            val uploadLog = StringDecoder.decode("", "") + uploadResult
            Logger.logBeta(uploadLog)

            workerModel.uploadS3Path = uploadResult

            val beautifyDataRepo2 = BeautifyDataRepo
                .getInstance(hostActivity)
            beautifyDataRepo2.updateBeautifyModel(workerModel)

            withContext(Dispatchers.Main) {
                notifyUploaded(view, idx)
            }

            val l3 = nextTimestamp()

            val stencilMode = if (b) {
                StencilMode.TRIPLE
            } else {
                StencilMode.SINGLE
            }

            val httpResp = BeautifyUploadUtil.postBeautifyRequest(
                hostActivity,
                uploadResult,
                stencilMode
            )
            val processIdFromResp = httpResp.substringAfter(StringDecoder.decode("", ""))

            val httpLog = StringBuilder()
                .append(StringDecoder.decode("", ""))
                .append(processIdFromResp)
                .toString()
            Logger.logBeta(httpLog)

            workerModel.processId = processIdFromResp
            workerModel.processCode = 2

            val beautifyDataRepo3 = BeautifyDataRepo
                .getInstance(hostActivity)
            beautifyDataRepo3.updateBeautifyModel(workerModel)

            withContext(Dispatchers.Main) {
                notifyProcessCreated(view, workerModel)
            }

            val processId3 = workerModel.processId
            val queryResp = BeautifyResultQuery.queryResult(
                hostActivity,
                processId3
            )

            val l4 = nextTimestamp()

            // measured from before the beautify request was posted
            val diffSeconds2 = (l4 - l3) / 1000

            if (b) {
                MediaSaver.saveTriple(workerModel, queryResp)
            } else {
                MediaSaver.saveSingle(workerModel, queryResp)
            }

            val beautifyDataRepo4 = BeautifyDataRepo
                .getInstance(hostActivity)
            beautifyDataRepo4.updateBeautifyModel(workerModel)

            withContext(Dispatchers.Main) {
                notifyResult(view, workerModel, diffSeconds2)
            }

            val l5 = nextTimestamp()

            val processStyleResp = MediaSaver.processStyle(
                hostActivity,
                workerModel.fileDirName,
                queryResp,
                false
            )

            val l6 = nextTimestamp()

            val diffSeconds3 = (l6 - l5) / 1000

            withContext(Dispatchers.Main) {
                notifyStyleDuration(view, diffSeconds3)
            }

            if (b) {
                MediaSaver.saveTripleFinal(workerModel, processStyleResp)
            } else {
                MediaSaver.saveSingleFinal(workerModel, processStyleResp)
            }

            workerModel.processCode = 10

            val beautifyDataRepo5 = BeautifyDataRepo
                .getInstance(hostActivity)
            beautifyDataRepo5.updateBeautifyModel(workerModel)

            withContext(Dispatchers.Main) {
                notifyFinished(view, workerModel)
            }

        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: FilterException) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main) {
                notifyFilterError(view, e)
            }
        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main) {
                notifyError(view, e)
            }
        }
    }

    // Current time in ms, bumped so that it is always greater than the last value handed out
    private fun nextTimestamp(): Long = MonotonicClock.next()
}

// The steps of a fresh beautify run as the processing screen sees them; progress runs 0-5 (start),
// 5-15 (file prepared), 15-75 (uploaded, waiting for the server), 75-98 (result known), as in the
// colorize run and in ProcessBeautifyCoroutine2, which resumes a stored run at 15.
private fun notifyStarted(view: m_2) {
    view.g(0, 5, 1000L)
}

private fun notifyRecordAdded(view: m_2, model: BeautifyModel, file: File) {
    view.a(model)
    // Expected duration grows with the file size; a fixed value when the file is missing.
    val target = File(file.path)
    view.g(5, 15, if (target.exists()) target.length() / 200 + 2000 else 60000L)
    view.d(StringDecoder.decode("", ""), true)
}

private fun notifyUploadDuration(view: m_2, seconds: Long) {
    val value = seconds / 10
    view.f(StringDecoder.decode("", ""), if (value >= 10) StringDecoder.decode("", "") else value.toString())
}

private fun notifyUploaded(view: m_2, file: File) {
    view.g(15, 75, FileUploader.estimateTimeout(1, file.path))
    view.d(StringDecoder.decode("", ""), true)
}

private fun notifyProcessCreated(view: m_2, model: BeautifyModel) {
    view.b(model)
}

private fun notifyResult(view: m_2, model: BeautifyModel, seconds: Long) {
    view.g(75, 98, FileUploader.estimateTimeout(1, model.uploadFilePath))
    view.f(StringDecoder.decode("", ""), FileUploader.formatCount(seconds / 10))
    view.d(StringDecoder.decode("", ""), true)
}

private suspend fun notifyStyleDuration(view: m_2, seconds: Long) = coroutineScope { ProcessBeautifyStep5(view, seconds).invoke(this) }

private suspend fun notifyFinished(view: m_2, model: BeautifyModel) = coroutineScope { ProcessBeautifyStep6(view, model).invoke(this) }

private suspend fun notifyFilterError(view: m_2, e: FilterException) = coroutineScope { ProcessBeautifyStep7(view, e).invoke(this) }

private suspend fun notifyError(view: m_2, e: Throwable) = coroutineScope { ProcessBeautifyStep8(view, e).invoke(this) }
