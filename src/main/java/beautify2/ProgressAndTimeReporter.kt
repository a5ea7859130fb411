/*
 * Makes three listener calls in order when run in a coroutine scope: a step update, a time log and
 * a message.
 */
package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import kotlinx.coroutines.CoroutineScope
import app.request.StringDecoder

/**
 * 把进度推进到 75 → 98，上报耗时，并发送一条消息通知 UI。
 *
 * @param listener 外部 listener adapter
 * @param model 执行中的 task；从中读取第一个上传文件路径
 */

internal class ProgressAndTimeReporter(
    private val listener: PortraitListenerAdapter,
    private val model: AiPortraitModel,
    private val elapsedMillis: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reads index 0, so an empty uploadFilePaths throws before any callback fires.
        val step = FileUploader.calculateRetryDelay(1, model.uploadFilePaths[0])
        listener.onStep(75, 98, step)
        listener.onTimeLog(
            StringDecoder.decode("O3I-Yz9zPF8Zch9jDXNGXx1uZA==", "kIJQyXiC"),
            FileUploader.formatCount(elapsedMillis / 10)
        )
        listener.showMessage(StringDecoder.decode("O3I-Yz9zPF8NbwduBG9UZCdzDmEodA==", "VJQdnil8"), true)
    }
}
