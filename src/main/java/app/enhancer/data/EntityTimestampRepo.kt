/*
 * Writes single fields of one video job row through the DAO, on the calling thread. The DAO exists
 * only when an Application is given. With null, every method does nothing and returns null. Apart
 * from the aliases, each method forwards to exactly one DAO call.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.app.Application
import app.db.dao.VideoProcessDao

class EntityTimestampRepo(application: Application?) {
    val dao: VideoProcessDao? = application?.let {
        AppDatabase.factory.getInstance(it).getMaterialDao()
    }

    fun updateTimestamp(id: Int, timestamp: Long) {
        this.dao?.updateStatus(id, timestamp)
    }
    /** The same DAO under the name the new-process step reads. */
    val videoProcessDao: VideoProcessDao? get() = dao

    // Stage results of the AI video job, each written together with the job's new status.
    fun updateStatus(status: Int, id: Long) = dao?.updateStatus(status, id)

    /**
     * This is an alias of updateStatus and keeps the same argument order.
     */
    fun updateProcessStatus(status: Int, id: Long) = updateStatus(status, id)

    fun updateResultS3Path(status: Int, id: Long, resultS3Path: String) = dao?.updateS3Path(status, id, resultS3Path)

    fun updateResultPath(status: Int, id: Long, resultFilePath: String) = dao?.updateResultPath(status, id, resultFilePath)

    /**
     * The process id is stored through the DAO's updateNewStatus, together with the new status.
     */
    fun updateProcessId(status: Int, id: Long, processId: String) = dao?.updateNewStatus(status, id, processId)

    /**
     * The error text is stored through updateStyleStatus, together with the new status.
     */
    fun updateErrorMessage(status: Int, id: Long, message: String) = dao?.updateStyleStatus(status, id, message)

    fun updateUploadFilePath(id: Long, fileDirName: String, uploadFilePath: String) = dao?.updateFileDir(id, fileDirName, uploadFilePath)
}
