package ai.portrait.viewmodel

import ai.portrait.viewmodel.PhotoSelectionController.ViewState
import base.AppContext
import app.iap.IapRepo
import app.iap.ProductCatalog
import hashing.HashCombiner
import app.photo.files.ImageFileUtils
import java.io.File
import app.preview.PreviewPathData
import app.home.ProcessData
import text.BracketUtil

class PhotoSelectionTask(
    private val type: Int,
    private val controller: PhotoSelectionController,
    private val userData: ProcessData?,
    private val pathList: List<PreviewPathData>,
    private val fromRestore: Boolean
) {
    suspend fun run() {
        // This type starts from a clean album directory
        if (this.type == 1123341) {
            val context = AppContext.context
            var imageFileAlbumDirs: String
            if (context != null) {
                imageFileAlbumDirs = HashCombiner.combine(
                    ImageFileUtils.getAlbumDir(
                        context
                    )
                ).toString()
                val albumPath = BracketUtil.concat(imageFileAlbumDirs, "", "")
                val file = File(albumPath)
                if (file.exists()) {
                    file.deleteRecursively()
                }
            }

        }

        val context2 = AppContext.context
        val isSubscribed = if (context2 != null) {
            ProductCatalog.isValidType(
                IapRepo.getInstance(context2).purchaseType
            )
        } else {
            false
        }

        this.controller.postEffect(ViewState.SubscribeState(isSubscribed))


        val originalUrls = userData?.userImages?.let { images -> images.map { it.originalPath } }

        val list = ArrayList<String>()
        for (item in pathList) {
            if (originalUrls != null && originalUrls.contains(item.path)) {
                list.add(item.path)
            } else {
                val isValidImage = item.isExample || (AppContext.context?.let {
                    ImageFileUtils.isSupportedImage(
                        it,
                        item.path
                    )
                } ?: false)
                if (!isValidImage) break
                val loadedPath = controller.loadCroppedPath(item.path, this.type)
                loadedPath?.let { list.add(it) }
            }
        }

        if (list.size != this.pathList.size) {
            this.controller.postEffect(ViewState.PreviewPhoto(4, emptyList(), false))
        } else this.controller.postEffect(
            ViewState.PreviewPhoto(
                2,
                list,
                this.fromRestore
            )
        )
        controller.photoPathList = list
    }
}
