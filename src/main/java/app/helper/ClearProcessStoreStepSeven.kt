package app.helper

import base.AppContext
import app.enhancer.data.RestoreDataRepo
import app.enhancer.data.DeleteAllRestoreModelsAction
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun clearProcessStoreStepSeven(appContext: AppContext) {
    ImageFileUtils.deleteAllPicturesRestoreV2(appContext)
    val dao = RestoreDataRepo.getInstance(appContext)
    dao.restoreModels.clear()
    GlobalScope.launch(Dispatchers.IO) {
        DeleteAllRestoreModelsAction(dao).execute()
    }
}
