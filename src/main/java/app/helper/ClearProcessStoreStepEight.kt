package app.helper

import base.AppContext
import app.enhancer.data.BrareLorDataRepo
import app.enhancer.data.DeleteAllBrareLorModelsAction
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun clearProcessStoreStepEight(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesBrareLorV2(appContext)
    val dao = BrareLorDataRepo.getInstance(appContext)
    dao.brareLorModels.clear()
    GlobalScope.launch(Dispatchers.IO) {
        DeleteAllBrareLorModelsAction(dao).execute()
    }
}
