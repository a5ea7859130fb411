package app.helper

import base.AppContext
import app.enhancer.data.BeautifyDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepFour(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesBeautifyV2(appContext)
    val dao = BeautifyDataRepo.getInstance(appContext)
    try {
        dao.models.clear()
        dao.dao.clear()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
