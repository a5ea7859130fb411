/*
 * Contract for storing a StoredData record and fetching one by string key.
 */
package app.db.dao

import app.model.DalnoVelTestModel as StoredData

public interface DataStore {
  public abstract fun insert(data: StoredData): Long

  public abstract fun getData(key: String): StoredData?
}
