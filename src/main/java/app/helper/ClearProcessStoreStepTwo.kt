package app.helper

import base.AppContext
import app.enhancer.data.CartoonDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepTwo(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesCartoonV2(appContext)
    val dao = CartoonDataRepo.getInstance(appContext)
    try {
        dao.models.clear()
        dao.dao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
