package R

import base.AppContext
import app.util.ordering.RandomUtil
import java.io.File

/**
 * Builds a new randomly named sibling file with the same extension, for the edited image. It
 * returns without action if the mapping, the file or its folder is missing.
 */
suspend fun dealEditPath(context: AppContext, imageId: Long, viewModel: AvatarStyleVm, editedPath: String) {
    val dao = lazy {
        AppDataFactory.data(
            context
        ).imageMapDao()
    }

    // The DAO is created only when this line first reads it.
    val imageMapModel = dao.value?.findByIds(listOf(imageId))?.firstOrNull()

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

    viewModel.reportCache.dealEditPath(editedPath, cloudPath, imageId, imageMapModel)
}
