package app.helper

import base.AppContext
import app.enhancer.data.ColorizeDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepThree(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesColorizeMainV2(appContext)
    val dao = ColorizeDataRepo.getInstance(appContext)
    try {
        dao.models.clear()
        dao.dao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
