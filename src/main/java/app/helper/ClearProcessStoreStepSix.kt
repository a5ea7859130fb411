package app.helper

import base.AppContext
import app.enhancer.data.FilterDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepSix(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesFilterV2(appContext)
    val dao = FilterDataRepo.getInstance(appContext)
    try {
        dao.filterModels.clear()
        dao.filterDao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
