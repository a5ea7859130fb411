package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.app.Application
import app.db.dao.TaskDao
import app.model.FaceStyleProcessModel
import log.Logger

class FaceStyleProcessDbRepo(application: Application?) {
    val faceStyleDao: TaskDao?

    init {
        // With no application there is no DAO, and every insert then returns 0.
        faceStyleDao = if (application != null) AppDatabase.getInstance(application).getFilterDao() else null
    }

    fun insertFaceStyle(model: FaceStyleProcessModel): Long {
        Logger.d("FaceStyleProcessDbRepo", "insert orderType " + model.orderType)
        // 0 is returned both when the DAO is missing and when the insert gives back null.
        return if (faceStyleDao != null) faceStyleDao?.insert(model) ?: 0 else 0
    }
}
