package app.helper

import base.AppContext
import app.enhancer.data.ColorizeDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepThree(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesColorizeMainV2(appContext)
    val dao = ColorizeDataRepo[appContext]
    try {
        dao.colorizeModels.clear()
        dao.database.deleteAll()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
