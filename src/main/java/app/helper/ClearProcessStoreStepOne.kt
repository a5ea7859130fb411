package app.helper

import base.AppContext
import app.enhancer.data.EnhancerDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepOne(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesEnhancedV2(appContext)
    val dao = EnhancerDataRepo.getInstance(appContext)
    try {
        dao.enhancerModels.clear()
        dao.enhancerDao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
