package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.app.Application
import app.db.dao.VideoProcessDao

class EntityTimestampRepo(application: Application?) {
    /**
     * With a null application the DAO is null, and updateTimestamp then does nothing.
     */
    val dao: VideoProcessDao? = application?.let {
        AppDatabase.factory.getInstance(it).getMaterialDao()
    }

    fun updateTimestamp(id: Int, timestamp: Long) {
        // The timestamp is passed as the DAO's second updateStatus argument.
        this.dao?.updateStatus(id, timestamp)
    }
}
