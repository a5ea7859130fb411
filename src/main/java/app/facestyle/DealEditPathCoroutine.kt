/*
 * Moves an edited image from path to newPath and drops the previous edited copy unless it is the
 * source file. It then rewrites the image-map row for modelId with the new local path, caches the
 * path and notifies EditPathRegistry listeners.
 */
package app.facestyle

import base.AppContext
import app.enhancer.data.ImageMapDbRepository
import app.model.ImageMapModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun dealEditPathCoroutine(
    path: String,
    newPath: String,
    modelId: Long,
    dbModel: ImageMapModel,
    resultHolder: AppContext,
){
    val localFile = File(path)
    // A missing source file ends the call without touching the database or listeners.
    if (!localFile.exists()) {
        return
    }
    val outFile = File(newPath)
    if (outFile.exists()) {
        outFile.delete()
        outFile.createNewFile()
    } else if (outFile.parentFile?.exists() == false) {
        outFile.parentFile?.mkdirs()
        outFile.createNewFile()
    }
    withContext(Dispatchers.IO) {
        localFile.copyTo(outFile)
        localFile.delete()
        val nowPath = dbModel.localPath
        val originPath = dbModel.sourcePath
        // The original sourcePath file is kept; only an earlier edited copy at a different path is
        // removed.
        if (!nowPath.isNullOrEmpty() && nowPath != originPath) {
            File(nowPath).delete()
        }
        val localData =
            lazy {
                ImageMapDbRepository(resultHolder)
            }
        val finalOnlyName = outFile.name
        val finalSourcePath = newPath
        val model = ImageMapModel(
            id = modelId,
            fileName = finalOnlyName,
            sourcePath = originPath,
            localPath = finalSourcePath
        )
        localData.value.insertModel(model)
    }
    // 路径改变监听
    EditPathRegistry.pathCache[modelId] = newPath
    // Listeners run on the caller's dispatcher after the IO block, and they get the new path but
    // not the model id.
    EditPathRegistry.listeners.forEach { it.onPathChanged(newPath) }
}
