package app.helper

import base.AppContext
import app.enhancer.data.AiPortraitDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepFive(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesPortraitV2(appContext)
    val dao = AiPortraitDataRepo.getInstance(appContext)
    try {
        synchronized(dao.aiPortraitModels) { dao.aiPortraitModels.clear() }
        dao.dao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
