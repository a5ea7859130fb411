package beautify2

import android.content.Context
import enhancer.task.Executor2 as LookupApi
import enhancer.task.FileUploadable as UploadApi
import app.enhancer.EnhancerCallback as QueryCallback
import clock.MonotonicClock
import app.enhance.DialogState
import app.enhance.ModelDefault
import app.enhancer.data.EnhancerDataRepo
import app.request.StringDecoder
import enhance.EnhanceException
import app.enhance.request.EnhanceRequest
import editor.error.BlurException
import app.photo.files.ImageFileUtils
import app.coroutine.CoroutineHelper as EntryHook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import app.share.MediaScanJob
import app.stencil.EnhanceMode
import app.model.EnhanceTask
import app.pairs.StringPair
import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.EnhanceUploadTask
import app.enhance.task.OutputPathResolver
import app.util.ordering.RandomUtil
import java.io.File
import java.util.concurrent.CancellationException

/**
 * 增强流水线协程。
 * 编排顺序：
 *   1) 准备 → 2) 复制/扫描文件 → 3) 上传 → 4) 模型请求
 *   → 5) 查询结果 → 6) 字符串查询 → 成功。
 * 所有回调都切到主线程执行。
 *
 * 错误处理：EnhanceException 包装为 BlurException，
 * BlurException 进入 reportCodedError，其它 Throwable 包装后进入 reportError。
 * 协程取消时只打印堆栈并退出，不触发任何回调。
 */
class ProcessEnhancerCoroutine(
    private val activity: Context,
    private val inputFile: File,
    private val enhanceType: String,
    private val listener: QueryCallback,
) {

    suspend fun process() {
        EntryHook.onEnter()
        try {
            val task = EnhanceTask(0)
            task.enhancerTypeCode = EnhanceMode.ENHANCE_RESOLUTION.type
            val startTime = monotonicNow()
            task.beginTimestamp = startTime

            // 1) 准备
            withContext(Dispatchers.Main) {
                listener.showMessage(StringDecoder.decode("", ""), true)
            }

            // 2) 复制文件并扫描相册
            val generateTime = monotonicNow()
            val currentGenerateId = "$generateTime" + StringDecoder.decode("", "") + RandomUtil.randomString(6)
            val bitmapFile = ImageFileUtils.copyToFile(
                activity,
                inputFile,
                currentGenerateId
            )
            Logger.logBeta(StringDecoder.decode("", "") + bitmapFile.path)
            val bitmapPath = bitmapFile.path
            MediaScanJob(activity, arrayListOf(bitmapPath)).execute()
            task.fileDirName = currentGenerateId
            task.uploadFilePath = bitmapFile.path
            EnhancerDataRepo.getInstance(activity).addEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.onStart(task)
            }

            // 3) 上传文件
            val localUploadModelTime = monotonicNow()
            val taskModel: UploadApi = EnhanceUploadTask()
            val result = taskModel.uploadFile(activity, enhanceType, bitmapFile.absolutePath).resultData
            val uploadCompletedTime = result?.remoteName ?: ""

            // 测定处理耗时
            val processConsum = (monotonicNow() - localUploadModelTime) / 1000
            withContext(Dispatchers.Main) {
                ExampleProgressTenthsReporter(listener, processConsum).invoke()
            }
            Logger.logBeta(StringDecoder.decode("", "") + uploadCompletedTime)
            task.uploadS3Path = uploadCompletedTime
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                ExampleEnhancerStartContinuation(listener, task, bitmapFile).invoke()
            }

            // 4) 模型请求
            val now = monotonicNow()
            val modelName = uploadCompletedTime
            val enhanceModel = EnhanceRequest.EnhanceRequestParams(ModelDefault, DialogState.DEFAULT)
            val enhanceRequestTask = EnhanceRequestTask()
            val requestResult = enhanceRequestTask.submit(activity, modelName, enhanceModel).resultData
            val outputUrl = requestResult?.taskId ?: ""
            if (outputUrl.isEmpty()) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(212, Exception(msg))
            } else {
                Logger.logBeta(StringDecoder.decode("", "") + outputUrl)
            }

            task.processId = outputUrl
            task.processCode = 2
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.onStart(task)
            }

            // 5) 查询结果（延迟 5000ms）
            val query = EnhanceQueryTask()
            val queryFinish = query.runAfterDelay(5000, activity, task.processId).resultData
            if (queryFinish == null) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(222, Exception(msg))
            }
            val enhanceTimePairs: List<StringPair> = SignatureRequests.toRawPairList(queryFinish)
            val queryTime = monotonicNow()
            val timeFront = (queryTime - now) / 1000
            SignatureRequests.applyPathAndQuery(task, enhanceTimePairs)
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                SignatureSuccessReporter(listener, task, enhanceTimePairs, timeFront).invoke()
            }

            // 6) 字符串查询
            val startTranslateTime = monotonicNow()
            val name = task.fileDirName
            val res = listOf(enhanceTimePairs.first().first)
            val quality = enhanceTimePairs.drop(1).map { it.first to it.second }
            val stringLookupTask: LookupApi = OutputPathResolver()
            val translatedStrings = stringLookupTask.execute(activity, name, res, quality).resultData
            if (translatedStrings == null) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(323, Exception(msg))
            }
            val finalStringList: List<StringPair> = SignatureRequests.toPairList(translatedStrings)
            val translateTime = monotonicNow()
            val translateConsumeTime = (translateTime - startTranslateTime) / 1000
            withContext(Dispatchers.Main) {
                ExampleDurationReport(listener, translateConsumeTime).invoke(this)
            }
            Logger.logBeta(StringDecoder.decode("", "") + finalStringList.size)
            task.resultFilePath = finalStringList.first().first
            task.resultFacePicFilePathPairList = ArrayList(finalStringList.subList(1, finalStringList.size))

            task.processCode = 10
            EnhancerDataRepo.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.onResult(task)
            }
        } catch (e: CancellationException) {
            // 取消视为静默退出，不触发任何回调
            e.printStackTrace()
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    /** 错误分流：EnhanceException→BlurException+reportCodedError；其它→reportError */
    private suspend fun handleError(throwable: Throwable) {
        val unwrapped: Throwable = when (throwable) {
            is BlurException -> throwable
            is EnhanceException -> BlurException(
                throwable.code,
                throwable.cause ?: RuntimeException(StringDecoder.decode("", ""))
            )
            else -> Throwable(throwable)
        }
        if (unwrapped is BlurException) {
            LogUtil.logError(StringDecoder.decode("", ""), unwrapped)
            withContext(Dispatchers.Main) {
                ExampleErrorCodeReport(listener, unwrapped).invoke(this)
            }
        } else {
            LogUtil.logError(StringDecoder.decode("", ""), unwrapped)
            withContext(Dispatchers.Main) {
                ExampleExceptionReport(listener, unwrapped).invoke(this)
            }
        }
    }

    /** 强制单调递增的当前时间（毫秒） */
    private fun monotonicNow(): Long = MonotonicClock.next()
}
