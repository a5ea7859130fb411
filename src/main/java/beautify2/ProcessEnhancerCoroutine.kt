package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import api.LookupApi
import api.UploadApi
import app.net.QueryCallback
import clock.MonotonicClock
import app.enhance.DialogState
import app.enhance.ModelDefault
import app.enhancer.data.EnhancerDataRepo
import app.request.StringDecoder
import entity.EnhanceException
import entity.EnhanceRequest
import editor.error.BlurException
import app.photo.files.ImageFileUtils
import hook.EntryHook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import media.scanFile
import app.stencil.EnhanceMode
import app.model.EnhanceTask
import app.pairs.StringPair
import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.EnhanceUploadTask
import enhancer.task.StringLookupTask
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
    private val activity: NewProcessActivity,
    private val inputFile: File,
    private val enhanceType: String,
    private val listener: QueryCallback,
) {

    suspend fun process() {
        EntryHook.onEnter()
        try {
            val task = EnhanceTask(0)
            task.mode = EnhanceMode.ENHANCE_RESOLUTION.type
            val startTime = monotonicNow()
            task.startTime = startTime

            // 1) 准备
            withContext(Dispatchers.Main) {
                listener.prepareEnhance()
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
            scanFile(bitmapPath)
            task.fileName = currentGenerateId
            task.filePath = bitmapFile.path
            EnhancerDataRepo.provider.getInstance(activity).addEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.updateTaskFile(task, bitmapFile)
            }

            // 3) 上传文件
            val localUploadModelTime = monotonicNow()
            val taskModel: UploadApi = EnhanceUploadTask()
            val result = taskModel.uploadFile(activity, enhanceType, bitmapFile.absolutePath).data
            val uploadCompletedTime = result?.fileUrl ?: ""

            // 测定处理耗时
            val processConsum = (monotonicNow() - localUploadModelTime) / 1000
            withContext(Dispatchers.Main) {
                listener.reportProcessSeconds(processConsum)
            }
            Logger.logBeta(StringDecoder.decode("", "") + uploadCompletedTime)
            task.modelName = uploadCompletedTime
            EnhancerDataRepo.provider.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.reportResultFile(bitmapFile)
            }

            // 4) 模型请求
            val now = monotonicNow()
            val modelName = uploadCompletedTime
            val enhanceModel = EnhanceRequest.EnhanceRequestParams(ModelDefault.STANDARD, DialogState.NONE)
            val enhanceRequestTask = EnhanceRequestTask()
            val requestResult = enhanceRequestTask.requestTask(activity, modelName, enhanceModel).data
            val outputUrl = requestResult?.outputUrl ?: ""
            if (outputUrl.isEmpty()) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(212, Exception(msg))
            } else {
                Logger.logBeta(StringDecoder.decode("", "") + outputUrl)
            }

            task.outputUrl = outputUrl
            task.setStatus(2)
            EnhancerDataRepo.provider.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.finishTask(task)
            }

            // 5) 查询结果（延迟 5000ms）
            val query = EnhanceQueryTask()
            val queryFinish = query.runAfterDelay(5000, activity, task.outputUrl).data
            if (queryFinish == null) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(222, Exception(msg))
            }
            val enhanceTimePairs: List<StringPair> = SignatureRequests.toRawPairList(queryFinish)
            val queryTime = monotonicNow()
            val timeFront = (queryTime - now) / 1000
            SignatureRequests.applyPathAndQuery(task, enhanceTimePairs)
            EnhancerDataRepo.provider.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.reportResults(task, enhanceTimePairs, timeFront)
            }

            // 6) 字符串查询
            val startTranslateTime = monotonicNow()
            val name = task.getName()
            val res = queryFinish.results
            val quality = queryFinish.options
            val stringLookupTask: LookupApi = StringLookupTask()
            val translatedStrings = stringLookupTask.execute(activity, name, res, quality).data
            if (translatedStrings == null) {
                val msg = StringDecoder.decode("", "")
                throw BlurException(323, Exception(msg))
            }
            val finalStringList: List<StringPair> = SignatureRequests.toPairList(translatedStrings)
            val translateTime = monotonicNow()
            val translateConsumeTime = (translateTime - startTranslateTime) / 1000
            withContext(Dispatchers.Main) {
                listener.reportWaitSeconds(translateConsumeTime)
            }
            Logger.logBeta(StringDecoder.decode("", "") + finalStringList.size)
            task.title = finalStringList.first().first
            task.pairs = ArrayList(finalStringList.subList(1, finalStringList.size))

            task.setStatus(10)
            EnhancerDataRepo.provider.getInstance(activity).updateEnhancerModel(task)
            withContext(Dispatchers.Main) {
                listener.reportSuccess(task)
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
                listener.reportCodedError(unwrapped)
            }
        } else {
            LogUtil.logError(StringDecoder.decode("", ""), unwrapped)
            withContext(Dispatchers.Main) {
                listener.reportError(unwrapped)
            }
        }
    }

    /** 强制单调递增的当前时间（毫秒） */
    private fun monotonicNow(): Long {
        val now = System.currentTimeMillis()
        if (now > MonotonicClock.last) {
            MonotonicClock.last = now
            return now
        }
        return ++MonotonicClock.last
    }
}
