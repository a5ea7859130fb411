/*
 * Uploads a face-style job's local images that have no remote path or whose stored link has
 * expired, two at a time, and records each result. Every upload is written through imageMapDbRepo
 * and back into dataOnStarted.uploadImageMap. That map is the shared cache read by both the joined
 * path string and the final success check. The returned TaskResult carries status 1 or 0 and the
 * same data object, mutated in place.
 */
package app.avatar.task

import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.facestyle.FaceStyleProcessingHelper.FaceStyleProcessData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import log.Logger
import base.AppContext
import app.prefs2.AppStorage
import app.request.StringDecoder
import upload.ImageUploader
import java.io.File
import java.util.UUID

/**
 * 上传图片任务
 *
 *
 */
class ImageUploadTask(
    private val dbRepo: FaceStyleProcessDbRepo,
    private val imageMapDbRepo: ImageMapDbRepository) {
    constructor() : this(FaceStyleProcessDbRepo(), ImageMapDbRepository())


    private val TAG = "FaceStyleProcessing"

    suspend fun uploadImagesAndSave(
        dataOnStarted: FaceStyleProcessData,
        failCount: Int,//重试的次数
    ): TaskResult {
        //重试的时候做一定延时
        if (failCount > 0) {
            // On a retry (failCount above zero) it waits 4000 ms before touching any image; the
            // first attempt starts at once.
            delay(4000)
        }

        val now: Long = System.currentTimeMillis()
        val uploadList = dataOnStarted.uploadImageMap.asSequence()
            //找出需要新上传和已过期需要重新上传的图片
            .filter { it.value.remoteImagePath.isNullOrEmpty() || now >= it.value.expireTime }
            //取出图片数据
            .mapNotNull { it.value }.toList()
        Logger.logWithTag(
            TAG,
            "current upload size ${uploadList.size}"
        )


        //上传链接有效期7天
        val expiredTime = now + 7 * 24 * 60 * 60 * 1000L
        //上传文件
        val context = AppContext.instance ?: throw Exception("context is null")
        // Every file name in this run shares this parent UUID; new links expire at now plus
        // 604,800,000 ms (seven days).
        val fileParentUUID: String = AppStorage.getInstance(context).getUuid()
        // Five images give chunks of 2, 2 and 1: each chunk's uploads run concurrently, and the
        // next chunk starts only after awaitAll returns.
        val chunkedUploadList = uploadList.chunked(2)

        //开始分片上传
        for (chunk in chunkedUploadList) {
            // coroutineScope makes an exception in either upload cancel its sibling and rethrow
            // out of this method, so no TaskResult is returned for that run.
            val pairList = coroutineScope {
                chunk.map { model ->
                    async {
                        // A null localPath becomes File(""), and the cache key below falls back to
                        // the empty string in the same way.
                        val file = File(model.localPath ?: "")
                        model to ImageUploader.upload(file, createUploadFileName(file, fileParentUUID))
                    }
                }.awaitAll()
            }

            // Each result replaces the cache entry keyed by local path, adding the row id from
            // insertModel, so later chunks and the final check see the new path and expiry.
            pairList.forEach { pair ->
                //保存上传id到db
                val downloadKey = pair.first.copy(
                    remoteImagePath = pair.second,
                    expireTime = expiredTime,
                )
                //存在则删除之前的数据， 不存在则写入
                val id: Long? = imageMapDbRepo.insertModel(downloadKey)
                //更新cache
                dataOnStarted.uploadImageMap[pair.first.localPath ?: ""] = downloadKey.copy(id = id)
            }

            //从uploadImageMap中获取最新上传的图片
            val uploadImageIdList =
                dataOnStarted.uploadImageMap.asSequence().map { it.value.remoteImagePath }
                    .toList()
                    .joinToString(separator = ",")

            // After every chunk, not only the last, the comma-joined remote paths of the whole map
            // go to setWorkSpecId; a null faceStyleDao skips the call.
            Logger.logWithTag(
                TAG,
                "processId=${dataOnStarted.processId} saveUploadFileToDb"
            )
            //更新process表中的上传图片信息
            dbRepo.faceStyleDao?.setWorkSpecId(dataOnStarted.processId, uploadImageIdList)
        }

        //没有缓存记录的图片视为通过
        val success = uploadList.all {
            // An entry passes when its expiry is after the run's start time and its remote path is
            // non-empty; with expiry set seven days ahead, only a null or empty upload result
            // fails it.
            val key = dataOnStarted.uploadImageMap[it.localPath ?: ""]
            key == null || (now < key.expireTime && !key.remoteImagePath.isNullOrEmpty())
        }
        val taskResult = TaskResult(
            taskStatus = if (success) 1 else 0,
            resultData = dataOnStarted
        )
        return taskResult
    }

    /**
     * 创建上传文件名称
     *
     */
    fun createUploadFileName(file: File, fileParentUUID: String): String {
        // The name joins a decoded fixed piece, the parent UUID, a second decoded piece, a fresh
        // random UUID, a third piece and the extension (empty if the file has none).
        val extension = file.extension
        val uuid = UUID.randomUUID()
        return "${StringDecoder.decode("I2gpdB4v", "1jRSkact")}$fileParentUUID" +
                "${StringDecoder.decode("fGEwYQVhAV8fcAVvLWQv", "VHsiW5UF")}$uuid" +
                "${StringDecoder.decode("Lg==", "y8vo8NBO")}$extension"
    }

}
