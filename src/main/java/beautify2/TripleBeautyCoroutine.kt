package beautify2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.enhancer.data.BeautifyDataRepo
import editor.error.FilterException
import io.flutter.plugin.platform.m_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import app.model.BeautifyModel
import app.net.ExampleResultQueryUtil
import app.request.StringDecoder
import clock.MonotonicClock
import java.util.concurrent.CancellationException

/**
 * 使用协程实现的三阶段美化功能
 */
class TripleBeautyCoroutine(
    private val request: BeautifyModel,
    private val activity: NewProcessActivity,
    private val beautyMode: Int,
    private val channel: m_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 1. 更新模型
            request.processCode = 2
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(request)

            // 2. 上报通道
            withContext(Dispatchers.Main) {
                channel.b(request)
            }

            // 3. 记录本地开始时间
            var timePhase = MonotonicClock.lastTimeMillis
            var now = System.currentTimeMillis()
            if (now > timePhase) {
                timePhase = now
            } else {
                timePhase += 1
            }
            MonotonicClock.lastTimeMillis = timePhase
            val startTime = timePhase

            // 4. 预估耗时并更新进度
            withContext(Dispatchers.Main) {
                val uploadFilePath = request.uploadFilePath
                val duration = withContext(Dispatchers.IO, LoadFunction(uploadFilePath))
                channel.g(0, 50, duration)
                channel.d(StringDecoder.decode("", ""), false)
            }

            // 5. 查询处理结果
            val aiResponse = ExampleResultQueryUtil.queryEnhanceResult(
                activity, 1, 3, beautyMode
            )

            // 6. 记录时间
            timePhase = MonotonicClock.lastTimeMillis
            now = System.currentTimeMillis()
            if (now > timePhase) {
                timePhase = now
            } else {
                timePhase += 1
            }
            MonotonicClock.lastTimeMillis = timePhase
            val firstStep = (timePhase - startTime) / 1000

            // 7. 上报第一阶段耗时（以十秒为单位）
            withContext(Dispatchers.Main) {
                val aDSeconds = (firstStep / 10)
                val aStr_Seconds = if (aDSeconds >= 10) {
                    StringDecoder.decode("", "")
                } else {
                    aDSeconds.toString()
                }
                val d = StringDecoder.decode("", "")
                val e = aStr_Seconds
                channel.d(d + e, false)
            }

            // 8. 取结果路径
            val outputPath = aiResponse.pairs.first().path

            // 9. 保存结果路径并更新模型
            MediaSaver.applyEnhancedPath(request, outputPath)
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(request)

            // 10. 更新时间
            timePhase = MonotonicClock.lastTimeMillis
            now = System.currentTimeMillis()
            if (now > timePhase) {
                timePhase = now
            } else {
                timePhase += 1
            }
            MonotonicClock.lastTimeMillis = timePhase
            val saveStart = timePhase

            // 11. 更新第二阶段进度
            withContext(Dispatchers.Main) {
                val b2 = FileUploader.calculateRetryDelay(
                    aiResponse.pairs.size, request.uploadFilePath
                )

                channel.g(50, 98, b2)
                channel.d(StringDecoder.decode("", ""), false)
            }

            // 12. 保存结果图片
            val fileDir = request.fileDirName
            val imgPath: String = MediaSaver.saveResult(
                activity, fileDir, outputPath, aiResponse.flag
            )

            timePhase = MonotonicClock.lastTimeMillis
            now = System.currentTimeMillis()
            if (now > timePhase) {
                timePhase = now
            } else {
                timePhase += 1
            }
            MonotonicClock.lastTimeMillis = timePhase
            val secondStep = (timePhase - saveStart) / 1000

            withContext(Dispatchers.Main, TimeLabelUpdate(channel, secondStep))

            // 13. 更新模型并回传结果
            MediaSaver.applyResultPath(request, imgPath)
            BeautifyDataRepo.getInstance(activity).updateBeautifyModel(request)

            withContext(Dispatchers.Main, ResultDispatch(channel, request))

        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: FilterException) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main, StatusReporter(channel, e))
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.decode("", ""), e)
            withContext(Dispatchers.Main, ErrorReporter(channel, e))
        }
    }
}
