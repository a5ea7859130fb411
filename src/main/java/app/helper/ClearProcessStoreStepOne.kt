package app.helper

import base.AppContext
import app.enhancer.data.EnhancerDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepOne(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesEnhancedV2(appContext)
    val dao = EnhancerDataRepo[appContext]
    try {
        dao.enhanceModels.clear()
        dao.database.deleteAll()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
