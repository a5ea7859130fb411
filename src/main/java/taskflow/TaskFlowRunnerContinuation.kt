package taskflow

import ads.model.Config
import ads.model.Level
import ads.model.Outcome
import ads.model.Source
import ads.model.Status
import app.multitask.DownloadFileHelper
import app.multitask.MultiDownloadTask
import app.multitask.MultiLoopTask as MultiLoopRunner
import app.multimodel.Marker
import app.multitask.MultiRequestTask
import app.multitask.MultiUploader
import app.multitask.TaskKey
import android.content.Context
import editor.error.BlurException
import kotlinx.coroutines.channels.ProducerScope
import log.LogLevelPrinter
import app.timing.TimeCalc
import app.request.StringDecoder
import java.util.concurrent.CancellationException

class TaskFlowRunnerContinuation(
    val config: Config?,
    val progress: TimeCalc,
    val source: Source.Url?,
    val onUpdate: AppLogger,
    val combiner: Combiner,
    val name: String,
    val code: Int,
    val fileHelper: DownloadFileHelper,
    val context: Context,
    val uploader: MultiUploader,
    val requestKey: String,
    val taskKey: TaskKey,
    val requestTask: MultiRequestTask,
    val loopRunner: MultiLoopRunner,
    val downloadTask: MultiDownloadTask,
) : suspend (ProducerScope<Status>) -> Unit {
    override suspend fun invoke(collector: ProducerScope<Status>) = run(collector)

    suspend fun emitStatus(
        collector: ProducerScope<Status>,
        name: String,
        code: Int,
        level: Level,
        start: Float,
        end: Float,
        weight: Long,
        outcome: Outcome? = null,
        detail: Throwable? = null,
    ) {
        val tag = StringDecoder.decode("", "")
        if (LogLevelPrinter.enabled) {
            val msg = StringDecoder.decode("", "") + level +
                StringDecoder.decode("", "") + start +
                StringDecoder.decode("", "") + end +
                StringDecoder.decode("", "") + weight +
                StringDecoder.decode("", "") + outcome +
                StringDecoder.decode("", "") + detail
            LogLevelPrinter.print(6, tag, msg)
        }
        val status = Status(
            name = name,
            code = code,
            level = level,
            start = start,
            end = end,
            weight = weight,
            outcome = outcome,
            detail = detail,
        )
        collector.send(status)
    }

    suspend fun run(collector: ProducerScope<Status>) {
        val initialLevel = config?.kind ?: Level.DOWNLOAD
        val tag = StringDecoder.decode("", "")
        if (LogLevelPrinter.enabled) {
            val initialLevelDesc =
                StringDecoder.decode("", "") + initialLevel
            LogLevelPrinter.print(6, tag, initialLevelDesc)
        }

        try {
            // Steps the saved config has already passed take their values from it instead of running again.
            val fileName: String
            val filePath: String
            if (initialLevel == Level.DOWNLOAD) {
                emitStatus(
                    collector,
                    name,
                    code,
                    initialLevel,
                    progress.start(initialLevel),
                    progress.end(initialLevel),
                    TimeCalc.weight(initialLevel),
                )
                val resolvedUrl = source ?: throw NoWhenBranchMatchedException()
                val derivedName = resolvedUrl.subtitle.ifEmpty { fileHelper.createUniqueName() }
                val downloaded = runCatching { fileHelper.downloadFile(context, resolvedUrl, derivedName) }
                val downloadError = downloaded.exceptionOrNull()
                if (downloadError != null) {
                    if (downloadError is CancellationException) throw downloadError
                    emitStatus(
                        collector,
                        name,
                        code,
                        Level.FAILED,
                        progress.start(Level.DOWNLOAD),
                        progress.end(Level.DOWNLOAD),
                        TimeCalc.weight(Level.DOWNLOAD),
                        detail = downloadError,
                    )
                    return
                }
                val downloadedFile = downloaded.getOrThrow()
                val absolutePath = downloadedFile.absolutePath
                onUpdate.invoke(Config(derivedName, absolutePath))
                fileName = derivedName
                filePath = absolutePath
            } else {
                fileName = config?.name ?: ""
                filePath = config?.label ?: ""
            }

            val uploaded: String
            if (initialLevel.ordinal > Level.UPLOAD.ordinal) {
                uploaded = config?.hint ?: ""
            } else {
                emitStatus(
                    collector,
                    name,
                    code,
                    Level.UPLOAD,
                    progress.start(Level.UPLOAD),
                    progress.end(Level.UPLOAD),
                    TimeCalc.weight(Level.UPLOAD),
                )
                val upload = runCatching { uploader.upload(context, requestKey, filePath, taskKey) }
                val uploadError = upload.exceptionOrNull()
                if (uploadError != null) {
                    if (uploadError is CancellationException) throw uploadError
                    emitStatus(
                        collector,
                        name,
                        code,
                        Level.FAILED,
                        progress.start(Level.UPLOAD),
                        progress.end(Level.UPLOAD),
                        TimeCalc.weight(Level.UPLOAD),
                        detail = uploadError,
                    )
                    return
                }
                uploaded = upload.getOrThrow().remoteId
                onUpdate.invoke(Config(fileName, filePath, uploaded))
            }

            val response: String
            if (initialLevel.ordinal > Level.REQUEST.ordinal) {
                response = config?.response ?: ""
            } else {
                emitStatus(
                    collector,
                    name,
                    code,
                    Level.REQUEST,
                    progress.start(Level.REQUEST),
                    progress.end(Level.REQUEST),
                    TimeCalc.weight(Level.REQUEST),
                )
                val request = runCatching { requestTask.request(context, requestKey, uploaded, taskKey) }
                val requestError = request.exceptionOrNull()
                if (requestError != null) {
                    if (requestError is CancellationException) throw requestError
                    emitStatus(
                        collector,
                        name,
                        code,
                        Level.FAILED,
                        progress.start(Level.REQUEST),
                        progress.end(Level.REQUEST),
                        TimeCalc.weight(Level.REQUEST),
                        detail = requestError,
                    )
                    return
                }
                response = request.getOrThrow().requestId
                onUpdate.invoke(Config(fileName, filePath, uploaded, response))
            }

            val count: Int
            val fileItems: List<Marker>
            if (initialLevel.ordinal > Level.LOOP.ordinal) {
                count = config?.revision ?: 0
                fileItems = config?.items ?: emptyList()
            } else {
                emitStatus(
                    collector,
                    name,
                    code,
                    Level.LOOP,
                    progress.start(Level.LOOP),
                    progress.end(Level.LOOP),
                    TimeCalc.weight(Level.LOOP),
                )
                val fetch = runCatching { loopRunner.loop(context, response, taskKey) }
                val fetchError = fetch.exceptionOrNull()
                if (fetchError != null) {
                    val errorTag = StringDecoder.decode("", "")
                    if (LogLevelPrinter.enabled) {
                        LogLevelPrinter.print(6, errorTag, StringDecoder.decode("", ""))
                    }
                    if (fetchError is CancellationException) throw fetchError
                    // Error code 223 reports against the request step and keeps the results gathered so far.
                    if (fetchError is BlurException && fetchError.code == 223) {
                        val codeTag = StringDecoder.decode("", "")
                        if (LogLevelPrinter.enabled) {
                            LogLevelPrinter.print(
                                6,
                                codeTag,
                                StringDecoder.decode(
                                    "",
                                    "",
                                ) + fetchError.message,
                            )
                        }
                        emitStatus(
                            collector,
                            name,
                            code,
                            Level.FAILED,
                            progress.start(Level.REQUEST),
                            progress.end(Level.REQUEST),
                            TimeCalc.weight(Level.REQUEST),
                            detail = fetchError,
                        )
                        onUpdate.invoke(Config(fileName, filePath, uploaded))
                        return
                    }
                    emitStatus(
                        collector,
                        name,
                        code,
                        Level.FAILED,
                        progress.start(Level.LOOP),
                        progress.end(Level.LOOP),
                        TimeCalc.weight(Level.LOOP),
                        detail = fetchError,
                    )
                    return
                }
                val fetchResult = fetch.getOrThrow()
                count = fetchResult.count
                fileItems = fetchResult.items
                onUpdate.invoke(Config(fileName, filePath, uploaded, response, fileItems, count))
            }

            emitStatus(
                collector,
                name,
                code,
                Level.RESULT_DOWNLOAD,
                progress.start(Level.RESULT_DOWNLOAD),
                progress.end(Level.RESULT_DOWNLOAD),
                TimeCalc.weight(Level.RESULT_DOWNLOAD),
            )
            val resolvedUrl = source ?: throw NoWhenBranchMatchedException()
            val download = runCatching { downloadTask.download(context, resolvedUrl.address, fileName, fileItems) }
            val downloadError = download.exceptionOrNull()
            if (downloadError != null) {
                if (downloadError is CancellationException) throw downloadError
                emitStatus(
                    collector,
                    name,
                    code,
                    Level.FAILED,
                    progress.start(Level.RESULT_DOWNLOAD),
                    progress.end(Level.RESULT_DOWNLOAD),
                    TimeCalc.weight(Level.RESULT_DOWNLOAD),
                    detail = downloadError,
                )
                return
            }
            val outcome = combiner.invoke(name, count, download.getOrThrow().payload)
            emitStatus(
                collector,
                name,
                code,
                Level.COMPLETED,
                progress.start(Level.COMPLETED),
                progress.end(Level.COMPLETED),
                TimeCalc.weight(Level.COMPLETED),
                outcome,
            )
        } catch (e: CancellationException) {
            val cancelTag = StringDecoder.decode("", "")
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.print(6, cancelTag, StringDecoder.decode("", ""))
            }
            throw e
        } catch (e: Exception) {
            collector.send(
                Status(
                    name = name,
                    code = code,
                    level = Level.FAILED,
                    start = 0.0f,
                    end = 0.0f,
                    weight = 0L,
                    detail = e,
                )
            )
        }
    }
}
