/*
 * Access contract for AiVideoProcessEntity rows: two list reads, a clear-all, an insert returning
 * a Long, and single-row updates that set a status, a timestamp or a path. Every update is keyed
 * by a Long id, so a caller needs the id from an insert or a read before changing a row.
 */
package app.db.dao

import app.model.AiVideoProcessEntity

public interface VideoProcessDao {
  public abstract fun getFinished(): List<AiVideoProcessEntity>

  public abstract fun getUnfinished(): List<AiVideoProcessEntity>

  public abstract fun clearAll()

  public abstract fun updateStatus(status: Int, id: Long)

  public abstract fun updateResultPath(status: Int, id: Long, path: String)

  public abstract fun updateUploadPath(id: Long, timestamp: Long, path: String)

  public abstract fun updateFileDir(id: Long, fileDir: String, uuid: String)

  public abstract fun updateStyleStatus(status: Int, id: Long, path: String)

  public abstract fun updateS3Path(status: Int, id: Long, path: String)

  public abstract fun updateNewStatus(status: Int, id: Long, path: String)

  public abstract fun insert(entity: AiVideoProcessEntity): Long
}
