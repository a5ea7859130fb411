/*
 * Rebuilds a face-style task record from a task directory on disk. restoreStyle pairs each style
 * subdirectory with its source model and picks a style type from the style-id set that contains
 * every matched tag. It then registers each subdirectory's files as image-map rows and writes one
 * task row linking them. AvatarStyleCallback launches restores on the lazily built scope and sets
 * restoreRunning when a pass ends.
 */
package app.facestyle

import android.util.ArraySet
import androidx.lifecycle.MutableLiveData
import app.media2.StyleJson
import app.avatar.repo.AvatarStyleState
import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.model.FaceStyleProcessModel
import app.model.ImageMapModel
import app.model2.AvatarSourceModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import log.LogUtil
import log.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object AvatarRestoreHelper {
    /**
     * Only ever set, to true, by AvatarStyleCallback after a pass; nothing here resets it.
     */
    val restoreRunning = MutableLiveData<Boolean>()
    /**
     * A Lazy, so callers read .value. The SupervisorJob keeps one failed launch from cancelling
     * the others, and the handler logs failures that escape a child.
     */
    val lazyHelper = lazy {
        CoroutineScope(
            SupervisorJob() +
                    CoroutineExceptionHandler { _, throwable ->
                        LogUtil.logError("adrt", throwable)
                        log("AvatarDataRestoreTask: error ${throwable.message}")
                    }
        )
    }

    fun log(msg: String) {
        Logger.logWithTag("AvatarDataRestoreTask", msg)
    }

    fun restoreStyle(
        dir: File,
        taskRepository: FaceStyleProcessDbRepo,
        imageMapDbRepository: ImageMapDbRepository,
        sourceModelMap: Map<String, AvatarSourceModel>,
        maleSet: ArraySet<String>,
        femaleSet: ArraySet<String>,
        otherSet: ArraySet<String>,
    ) {
        // Each flag stays true only while every matched tag so far is in one set: tagStyleModel
        // tracks maleSet, tagMale tracks femaleSet and tagFemale tracks otherSet. Once a flag is
        // false it is never checked again.
        var tagStyleModel = true
        var tagMale = true
        var tagFemale = true
        val results = mutableListOf<Triple<String, File, AvatarSourceModel>>()
        dir.listFiles()?.forEach {
            val tag = it.name
            if (it.isDirectory &&
                tag.isNotEmpty()
            ) {
                // Subdirectories whose names are not keys in sourceModelMap are ignored and leave
                // the flags unchanged.
                val sourceModel = sourceModelMap.getOrDefault(tag, null)
                if (sourceModel != null) {
                    results.add(
                        Triple(
                            tag,
                            it,
                            sourceModel
                        )
                    )
                    if (tagStyleModel) {
                        tagStyleModel = maleSet.contains(tag)
                    }
                    if (tagMale) {
                        tagMale = femaleSet.contains(tag)
                    }
                    if (tagFemale) {
                        tagFemale = otherSet.contains(tag)
                    }
                }
            }
        }
        // Example: tags a and b both in maleSet give 1. If a is only in maleSet and b only in
        // femaleSet, every flag clears, styleType is null and nothing is written. With no matched
        // tags all flags stay true, but results is empty and the block below is skipped.
        val styleType = if (tagStyleModel) {
            1
        } else if (tagMale) {
            0
        } else if (tagFemale) {
            2
        } else {
            null
        }
        if (styleType != null &&
            results.isNotEmpty()
        ) {
            // A subdirectory that cannot be listed gives an empty path list, but its source model
            // is still kept.
            val pathResults = results.map {
                Triple(
                    it.first,
                    it.second.listFiles()?.map { f ->
                        f.absolutePath
                    } ?: emptyList(),
                    it.third
                )
            }
            val images = JSONArray()
            val finalSourceList = ArrayList<AvatarSourceModel>()
            pathResults.forEach { result ->
                val realResult = imageMapDbRepository
                    .insertAll(
                        result.second.map { path ->
                            ImageMapModel(
                                sourcePath = path,
                                localPath = path,
                            )
                        }
                    )
                // The ids returned by insertAll are stored comma-joined under the tag, e.g.
                // {"styleId":"a","ids":"3,4"}. A tag with no returned ids gets no entry.
                if (realResult.isNotEmpty()) {
                    images.put(JSONObject().apply {
                        put("styleId", result.first)
                        put("ids", realResult.joinToString(separator = ","))
                    })
                }
                finalSourceList.add(result.third)
            }
            if (finalSourceList.isNotEmpty()) {
                val json = StyleJson.toJson(finalSourceList)
                // Writes one row per restored directory. The name comes from a randomly picked
                // source model, so with several tags it can differ between runs.
                taskRepository.insertFaceStyle(
                    FaceStyleProcessModel(
                        type = 4,
                        styleType = styleType,
                        styleJson = json,
                        extension = images.toString(),
                        customizeName = AvatarStyleState.getStyleName(
                            styleType,
                            finalSourceList.random().styleId
                        )
                    )
                )
                log("task ${dir.name} restore success")
            }
        }
    }
}
