/*
 * Prepares local images for a video-processing model, uploads them to S3 and records each stage on
 * the model and in the database. uploadFiles reuses prepared paths already stored in
 * model.uploadFilePath; otherwise it prepares every raw path and persists the result first, so a
 * later call skips preparation. It then builds one S3 key per file and passes the list to
 * uploadFileList, which requests upload URLs, pairs them with files by key and uploads each file.
 * The outcome is written back to the model and DAO and returned as a TaskResult.
 */
package app.upload

import android.app.Application
import androidx.collection.ArrayMap
import app.enhancer.data.EntityTimestampRepo
import app.photo.files.ImageFileUtils
import base.AppContext
import clock.MonotonicClock
import app.util.ordering.RandomUtil
import app.prefs2.AppStorage as VideoProcessorUtil
import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel
import app.model.AiVideoProcessModel.FilesPathParser
import app.photo.files.AiPortraitUploadPicPreparer
import app.preload.PreloadUrlRequests
import app.storage.StorageTransfer
import app.storage.UploadException
import editor.error.DecodeException
import log.LogUtil
import log.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class S3FileUploader(val dbRepo: EntityTimestampRepo) {

    suspend fun uploadFiles(model: AiVideoProcessModel): TaskResult {
        val context = AppContext.instance ?: throw Exception("context is null")
        val unPrepareFilePathList = FilesPathParser.parseFilePaths(model.uploadFilePath)
        // This block runs only when no prepared paths were stored, and its last expression,
        // newList, becomes the result.
        val preparedPathList = unPrepareFilePathList.ifEmpty {
            val allFilePathList = FilesPathParser.parseFilePaths(model.unPrepareFilesPath)
            // One id names the whole batch and is saved on the model, while each file gets its own
            // id from the same generator.
            val timestampUploadName = nextTimestampId().also {
                model.fileDirName = it
            }
            // The list is pre-filled with empty strings so newList[i] can be set by index, which
            // keeps prepared paths in the same order as the raw paths.
            val newList = ArrayList<String>(allFilePathList.size).apply {
                for (i in allFilePathList.indices) {
                    add("")
                }
            }
            for (i in allFilePathList.indices) {
                allFilePathList[i].let {
                    val file = File(it)
                    val timestampId = nextTimestampId()
                    val prepared = AiPortraitUploadPicPreparer(context, file, timestampUploadName, timestampId).prepare()
                    ImageFileUtils.processFile(prepared.path)
                    newList[i] = prepared.path
                }
            }

            // The stored JSON has the shape {"kcn_ufp":{"kcn_ufp":[{"kcn_p":path},...]}}, the same
            // shape used for uploadS3Path below.
            model.uploadFilePath = JSONObject().apply {
                val pathArray = JSONArray()
                for (path in newList) {
                    val pathObj = JSONObject()
                    pathObj.put("kcn_p", path)
                    pathArray.put(pathObj)
                }
                val kcnObj = JSONObject()
                kcnObj.put("kcn_ufp", pathArray)
                put("kcn_ufp", kcnObj)
            }.toString()
            // The prepared paths are saved before any upload, so a failed upload still leaves them
            // for the next call.
            dbRepo.updateUploadFilePath(model.id, model.fileDirName, model.uploadFilePath)
            newList
        }

        // expires in seven days
        val s3ExpireTimestamp = System.currentTimeMillis() + 604800000L
        // The S3 folder comes from the storage UUID, not from model.fileDirName; for example,
        // a.jpg becomes public/photo/<uuid>/aivideo/upload/a.jpg.
        val fileDirName = VideoProcessorUtil.getInstance(context).getUuid()
        val fileList = ArrayList<Pair<String, File>>()
        for (i in preparedPathList.indices) {
            val srcFile = File(preparedPathList[i])
            fileList.add(
                Pair(
                    "public/photo/$fileDirName/aivideo/upload/${srcFile.name}",
                    srcFile,
                )
            )
        }
        val (uploadedPathList, error) = uploadFileList(context, fileList)
        // Success needs one non-empty entry per prepared path and no error; the empty list
        // returned on failure fails the size check.
        val answer = preparedPathList.size == uploadedPathList.size
                && uploadedPathList.all { it.isNotEmpty() }
                && error == null
        if (answer) {
            model.uploadS3Path = JSONObject().apply {
                val pathArray = JSONArray()
                for (path in uploadedPathList) {
                    val pathObj = JSONObject()
                    pathObj.put("kcn_p", path)
                    pathArray.put(pathObj)
                }
                val kcnObj = JSONObject()
                kcnObj.put("kcn_ufp", pathArray)
                put("kcn_ufp", kcnObj)
            }.toString()
            model.s3ExpireTimestamp = s3ExpireTimestamp
        } else {
            // On failure the S3 path and expiry are cleared, so no earlier value stays on the
            // model or in the DAO.
            model.uploadS3Path = ""
            model.s3ExpireTimestamp = 0
        }
        dbRepo.dao?.updateUploadPath(model.id, model.s3ExpireTimestamp, model.uploadS3Path)
        // The status is 1 when answer holds and 2 otherwise; on failure a null error falls back to
        // "4".
        return TaskResult(
            if (answer) 1 else 2,
            model,
            if (answer) {
                null
            } else {
                AiVideoErrorStatus(error ?: "4", 1)
            }
        )
    }

    suspend fun uploadFileList(
        context: Application,
        fileList: ArrayList<Pair<String, File>>
    ): Pair<List<String>, String?> {
        // This default is returned for every failure except a DecodeException, whose code selects
        // the value.
        var error = "4"
        val resultList = ArrayList<String>()
        try {
            if (fileList.isEmpty()) throw IllegalArgumentException("fileList is empty")
            // A single request returns one entry per key, and a count mismatch aborts the whole
            // upload.
            val data = PreloadUrlRequests.requestFilterUrlsForApp(
                context,
                fileList.map { it.first }
            ).urls
            if (data.size != fileList.size) throw IllegalArgumentException("fileList size not match")

            // The entries are keyed by S3 path, so each returned entry is matched to its file by
            // fileName rather than by position.
            val pairList = ArrayMap<String, File>().apply {
                fileList.forEach {
                    this[it.first] = it.second
                }
            }
            // upload s3 need file info
            val fileInfoList = ArrayList<Triple<String, File, String>>().apply {
                data.forEach { keyFile ->
                    add(Triple(keyFile.url, pairList[keyFile.fileName] ?: throw Exception("fileName not match"), keyFile.fileName))
                }
            }

            // Files are uploaded one at a time; any exception stops the loop and discards
            // resultList. Each recorded entry is the key, while the upload result is only logged.
            fileInfoList.forEachIndexed { _, data ->
                val result = StorageTransfer.uploadFile(data.first, data.second)
                Logger.d("upload s3 ${data.third} -> $result")
                resultList.add(data.third)
            }
            return Pair(resultList, null)
        } catch (e: UploadException) {
            e.printStackTrace()
            LogUtil.logError("uptusfws A", e)
        } catch (e: DecodeException) {
            LogUtil.logError("uptusfws V", e)
            error = when (e.code) {
                531, 533 -> {
                    "0"
                }
                532 -> {
                    "1"
                }
                else -> {
                    "4"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logError("uptusfws E", e)
        }
        // Every failure path returns an empty list together with the chosen error code.
        return Pair(emptyList(), error)
    }

    companion object {

        /**
         * Builds an id whose millisecond part strictly increases across calls through
         * MonotonicClock.lastTime, followed by six random characters. For example, if the clock
         * reads 1000 and lastTime is 1000, the value becomes 1001, lastTime is set to 1001, and
         * the id is "1001_" plus the random part.
         */
        fun nextTimestampId(): String {
            var uniqueValue = System.currentTimeMillis()
            val lastTime = MonotonicClock.lastTime
            if (uniqueValue > lastTime) {
                MonotonicClock.lastTime = uniqueValue
            } else {
                uniqueValue = lastTime + 1L
                MonotonicClock.lastTime = uniqueValue
            }
            return uniqueValue.toString() + "_" + RandomUtil.randomString(6)
        }
    }
}
