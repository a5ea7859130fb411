/*
 * Polls the remote portrait service for one face-style task, downloads the result images it lists
 * into a local cache and reports progress to the registered result listeners. processRequest is
 * the entry point. It merges the remote URLs into the task's resultMap and registers each new
 * image as a row through imageMapDbRepo. It then downloads the unsaved images three at a time,
 * marks each finished one saved and writes a per-style id list to the task's database record as
 * JSON. consumePurchase finishes the task: it consumes the order and marks the record done.
 */
package app.avatar.task

import androidx.collection.ArrayMap
import app.avatar.style.StyleImageItem
import base.AppContext
import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.facestyle.FaceStyleProcessingHelper
import app.facestyle.FaceStyleProcessingHelper.FaceStyleProcessData
import app.helper.AppWatchHelper
import app.iap.LocalizedText
import app.media2.CacheTimeUtil
import app.model.ImageMapModel
import app.model2.AvatarStyleListResultModel
import app.net.PortraitListQuery
import app.photo.files.ImageFileUtils
import app.request.StringDecoder
import app.ui.util.EventKeys
import app.util.ordering.RandomUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own between calls; all progress lives in the task model it receives and in
 * the two repositories.
 */
class FaceStyleProcessor(
    private val dpRepository: FaceStyleProcessDbRepo,
    val imageMapDbRepo: ImageMapDbRepository,
) {
    constructor() : this(FaceStyleProcessDbRepo(), ImageMapDbRepository())

    init {
        FaceStyleProcessingHelper
    }

    fun log(msg: String) {
        Logger.logWithTag("FaceStyleProcessing", msg)
    }

    /**
     * Serializes the style map into a JSON array with one entry per style, holding the styleId and
     * its non-null image ids joined by commas. For example, style "s1" with ids 5 and 7 gives
     * [{"styleId":"s1","ids":"5,7"}]. The block is called once per style, in map order.
     */
    private fun buildStyleJson(
        new: Map<String, Map<String, ImageMapModel>>,
        block: (String, List<StyleImageItem>) -> Unit,
    ): String {
        val json = JSONArray()
        new.forEach { (styleId, map) ->
            val entry = JSONObject()
            entry.put("styleId", styleId)
            val ids = ArrayList<Long>()
            val items = ArrayList<StyleImageItem>()
            val showItems = ArrayList<StyleImageItem>()
            map.values.forEach {
                val id = it.id
                if (id != null) ids.add(id)
                val saved = it.saveStatus == 1
                val i = StyleImageItem(id, styleId, it.localPath, it.sourcePath, saved, false)
                items.add(i)
                if (saved) {
                    showItems.add(i)
                }
            }
            // The block receives only the saved images (saveStatus 1), so listeners never see
            // images that are still pending.
            block(styleId, showItems)
            entry.put("ids", ids.joinToString(","))
            json.put(entry)
        }
        return json.toString()
    }

    /**
     * Returns status 2 when the request id is missing and 1 when the task has expired or has fully
     * finished; otherwise it returns 0. It always returns the latest task model, so the caller can
     * pass it back in on the next round.
     */
    suspend fun processRequest(
        task: FaceStyleProcessData,
        maxDownloadTaskCountAtSameTime: Int,
    ): TaskResult {
        var data = task
        val requestId = data.requestId
        if (requestId.isNullOrEmpty()) {
            return TaskResult(2, task)
        }
        // check timeout
        val isMainTaskTimeout = CacheTimeUtil.isExpired(task.createTime)
        if (isMainTaskTimeout) {
            consumePurchase(task)
            return TaskResult(1, task)
        }
        // Once the remote side has reported that it is finished, no more queries are made and only
        // the pending downloads are retried, after a shorter wait.
        val needSave = !task.isRemoteEnd
        val result = if (needSave) {
            delay(30_000)
            log("start fetch remote ${task.processId}")
            val context = AppContext.application ?: throw Exception("context is null")
            val portraitResp = runCatching {
                PortraitListQuery.queryList(context, requestId)
            }.onFailure {
                val e = it ?: Exception("unknown error")
                val ex = Exception("current request id=$requestId", e)
                val identity = EventKeys.errorCode(e)
                AppWatchHelper.reportProcessError(
                    3,
                    "AI Avatar",
                    identity
                )
                LogUtil.logError("droerror", ex)
                log("query error ${e.message}")
            }
            log("query result=\n $portraitResp")
            // A failed query yields null, so the merge below is skipped and the stored resultMap
            // is used unchanged.
            portraitResp.getOrNull()
        } else {
            delay(2_000)
            null
        }
        // [style]->source urls
        var sourceMap: Map<String, MutableMap<String, ImageMapModel>> =
            if (result != null) {
                // The stored map is copied into mutable maps so that new URLs can be added without
                // touching the original task.
                val oldMap = task.resultMap?.mapValues { it.value.toMutableMap() }?.toMutableMap() ?: ArrayMap()
                result.styles.forEach { element ->
                    val styleId = element.styleId
                    val oldStyleMap = oldMap[styleId] ?: LinkedHashMap()
                    val newUrls = element.urls
                    newUrls.forEach {
                        val source = oldStyleMap[it]
                        // A URL that is already known keeps its existing row, with its id and save
                        // status, so images downloaded earlier are not fetched again.
                        if (source != null) {
                            oldStyleMap[it] = source
                        } else {
                            // register a cache entry for the new remote image
                            val fileName = "Upfoto_" + RandomUtil.nextId() + ""
                            // The dot only counts when it follows the last slash. "a/b/img.jpg"
                            // gives ".jpg", while "a/b.dir/img" gives -1 and so falls back to
                            // ".png".
                            val dotIndex = it.lastIndexOf(".").takeIf { d -> d > it.lastIndexOf("/") } ?: -1
                            // Keeps the URL's extension for the cache file, defaulting to .png
                            // when the last path segment has no dot.
                            val suffix = if (dotIndex == -1) ".png" else it.substring(dotIndex)
                            val context = AppContext.context ?: throw Exception("context is null")
                            // The cache path nests the file under the base directory, then the
                            // processId, then the styleId.
                            val cachePath = StringBuilder(ImageFileUtils.getBaseDir(context))
                                .append(StringDecoder.decode("Lw==", "qV3MJToZ"))
                                .append(task.processId)
                                .append(StringDecoder.decode("Lw==", "XnKG5CzP"))
                                .append(styleId)
                                .toString() + "/" + fileName + suffix
                            val source = it
                            val imageMap = ImageMapModel(
                                null, source, fileName,
                                cachePath,
                                cachePath,
                                0,
                            )
                            // The id returned by the insert is kept on the model, so the later
                            // saved-status update and the stored id list refer to this row.
                            oldStyleMap[it] = imageMap.copy(
                                id = imageMapDbRepo.insertModel(imageMap)
                            )
                        }
                    }
                    oldMap[styleId] = oldStyleMap
                }
                task.copy(
                    resultMap = oldMap,
                    isRemoteEnd = result.isFinished
                )
            } else {
                task
            }.also {
                // data now carries the merged map and the remote-finished flag, and sourceMap
                // works on a mutable copy of that map.
                data = it
            }.resultMap?.mapValues { it.value.toMutableMap() } ?: emptyMap()
        // collect the images that are not saved locally yet
        var completeNum = 0
        val toDownloadStyle = ArrayMap<String, List<ImageMapModel>>()
        if (sourceMap.isNotEmpty()) {
            sourceMap.forEach { (styleId, map) ->
                val toDownload = ArrayList<ImageMapModel>()
                map.values.forEach {
                    if (it.saveStatus == 1) {
                        completeNum++
                    } else {
                        toDownload.add(it)
                    }
                }
                if (toDownload.isNotEmpty()) {
                    toDownloadStyle[styleId] = toDownload
                }
            }
            // save source map to db
            if (toDownloadStyle.isNotEmpty()) {
                // The block does nothing here; only the JSON is needed, to save the current state
                // before any downloads start.
                val saveJson = buildStyleJson(sourceMap) { _, _ -> }
                dpRepository.faceStyleDao?.setTag(task.processId, saveJson)
            }
        }
        // The purchase is consumed in the round in which the remote side first reports that it is
        // finished.
        if (needSave && data.isRemoteEnd) {
            // remote done
            consumePurchase(data)
        }
        // download
        val toDownloadList = toDownloadStyle.toList()
        // take the images of all styles in turn, one index at a time
        val toCombine = if (toDownloadList.isEmpty()) {
            emptyList<SaveData>()
        } else {
            (0 until toDownloadList.maxOf { it.second.size })
                .flatMap { index ->
                    toDownloadList.mapNotNull {
                        it.second.getOrNull(index)?.let { m ->
                            SaveData(it.first, m)
                        }
                    }
                }
        }
        // 0: nothing downloaded yet, 1: every group fully downloaded, -1: some download failed
        var taskStatus = 0
        // Each chunk of up to three downloads runs concurrently, and the next chunk waits until
        // the whole chunk has finished.
        for (groupList in toCombine.chunked(3)) {
            val res = coroutineScope {
                groupList.map { saveData ->
                    async {
                        // A failed download turns into null and is dropped by filterNotNull, so
                        // res holds only the successful ones.
                        saveData.takeIf {
                            processDownload(
                                it.imageMapModel.remoteImagePath,
                                it.imageMapModel.localPath
                            )
                        }
                    }
                }.awaitAll().filterNotNull()
            }
            res.forEach {
                val toDownloadModel = it.imageMapModel
                val remotePath = toDownloadModel.remoteImagePath
                log("download styleId=${it.styleId} remotePath=$remotePath, localPath=${toDownloadModel.localPath} ,id=${toDownloadModel.id}")
                if (!remotePath.isNullOrEmpty()) {
                    // Only images whose style and remote path are still in sourceMap are marked
                    // saved (in their stored row too) and counted.
                    sourceMap[it.styleId]?.let { styleMap ->
                        styleMap[remotePath] = toDownloadModel.copy(saveStatus = 1).also { m -> imageMapDbRepo.insertModel(m) }
                        completeNum++
                    }
                }
            }
            // After each chunk that saved anything, the JSON record is rewritten and the listeners
            // are sent the saved images grouped by style, together with the running count of
            // completed images.
            if (res.isNotEmpty()) {
                data = data.copy(resultMap = sourceMap)
                data.run {
                    val show = LinkedHashMap<String, List<StyleImageItem>>()
                    val saveFunc = buildStyleJson(sourceMap, StyleListCollector(show))
                    val avatarItem = AvatarStyleListResultModel(
                        processId,
                        processStatus != 4,
                        show,
                        gender,
                        styleCoverPath,
                        createTime
                    )
                    val result = saveFunc to avatarItem
                    dpRepository.faceStyleDao?.setTag(
                        data.processId,
                        result.first
                    )
                    // The listeners are called on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        FaceStyleProcessingHelper.resultListeners.forEach { l -> l.onResultReady(result.second, completeNum) }
                    }
                }
            }
            // Once any chunk has a failure, the status stays -1 for the rest of the loop.
            if (taskStatus != -1) {
                taskStatus = if (res.size < groupList.size) -1 else 1
            }
        }
        return TaskResult(
            if (data.isRemoteEnd && (taskStatus == 1 || toCombine.isEmpty())) {
                1
            } else {
                0
            },
            data
        )
    }

    /** Downloads one remote result into its cache path; false when either is missing or the transfer fails. */
    private suspend fun processDownload(remotePath: String?, localPath: String?): Boolean {
        if (remotePath.isNullOrEmpty() || localPath.isNullOrEmpty()) return false
        return runCatching {
            java.io.File(localPath).parentFile?.mkdirs()
            app.enhancer.net.HttpRequestHandler.downloadFile(true, remotePath, java.io.File(localPath))
        }.onFailure { LogUtil.logError("avatardl", it) }.isSuccess
    }

    /**
     * Runs the success report and the markDone call even when orderType is null; only the consume
     * step is skipped in that case.
     */
    fun consumePurchase(model: FaceStyleProcessData) {
        val activity = model.orderType
        if (activity == null) {
            log("consume purchase error")
            LogUtil.logError("avatarue", Exception("orderType is null"))
        } else {
            log("consume purchase $activity")
            val context = AppContext.context ?: throw Exception("context is null")
            LocalizedText.consume(context, activity)
        }
        AppWatchHelper.uploadProcessSuccess("AI Avatar")
        dpRepository.faceStyleDao?.markDone(model.processId)
    }

    internal data class SaveData(
        val styleId: String,
        val imageMapModel: ImageMapModel,
    )

}
