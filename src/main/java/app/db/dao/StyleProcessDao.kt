/*
 * Access contract for TaskProcess records: batch lookup and deletion by id arrays, single-row
 * status updates and inserts.
 */
package app.db.dao

import app.model.TaskProcess

public interface StyleProcessDao {
  public abstract fun loadByIds(ids: Array<Int?>): List<*>

  public abstract fun findByIds(ids: Array<Int?>): List<*>

  public abstract fun setStatus(status: Int, id: Long)

  public abstract fun deleteByIds(id: Array<Long?>)

  public abstract fun insert(entity: TaskProcess): Long
}
