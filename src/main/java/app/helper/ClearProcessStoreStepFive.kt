package app.helper

import base.AppContext
import app.enhancer.data.AiPortraitDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepFive(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesPortraitV2(appContext)
    val dao = AiPortraitDataRepo[appContext]
    try {
        dao.portraitModels.clear()
        dao.database.deleteAll()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
