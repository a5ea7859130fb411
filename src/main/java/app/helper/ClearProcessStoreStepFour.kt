package app.helper

import base.AppContext
import app.enhancer.data.BeautifyDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepFour(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesBeautifyV2(appContext)
    val dao = BeautifyDataRepo[appContext]
    try {
        dao.beautifyModels.clear()
        dao.database.deleteAll()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
