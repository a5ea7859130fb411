package app.helper

import base.AppContext
import app.enhancer.data.CartoonDataRepo
import app.photo.files.ImageFileUtils

suspend fun clearProcessStoreStepTwo(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesCartoonV2(appContext)
    val dao = CartoonDataRepo[appContext]
    try {
        dao.cartoonModels.clear()
        dao.database.deleteAll()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
