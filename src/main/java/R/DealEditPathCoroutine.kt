/*
 * Looks up the stored image for imageId and passes the edited file, with a new randomly named
 * target path beside the original that keeps its extension, to
 * app.facestyle.dealEditPathCoroutine.
 */
package R

import base.AppContext
import app.util.ordering.RandomUtil
import java.io.File

suspend fun dealEditPath(context: AppContext, imageId: Long, viewModel: AvatarStyleVm, editedPath: String) {
    val dao = lazy {
        app.enhancer.data.ImageMapDbRepository(
            context
        )
    }

    val imageMapModel = dao.value.loadModels(listOf(imageId)).firstOrNull()

    // Stops quietly when the image record, its file or its folder is missing.
    val localPath = imageMapModel?.localPath ?: return

    val file = File(localPath)
    if (!file.exists()) {
        return
    }

    val parentDir = file.parentFile
    if (parentDir == null || !parentDir.exists()) {
        return
    }

    val parentPath = parentDir.absolutePath
    val extension = file.extension
    val cloudPath = "$parentPath/" + "Lumora_${RandomUtil.random()}.$extension"

    app.facestyle.dealEditPathCoroutine(editedPath, cloudPath, imageId, imageMapModel, context)
}
